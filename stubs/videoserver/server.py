"""Stand-in for the video server at videostatus.example, on 127.0.0.1 at the port given.

POST /videocollection/getvdobycategoryt.php answers the entries of videos.json whose vdcat equals the
form field cat; GET /videocollection/thumbnails/NAME and /videocollection/videos/NAME serve the files
of those folders here. The app reaches it through the JVM's http.proxyHost and http.proxyPort, so
request lines carry the absolute URL: only its path is read.
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FOLDERS = {"/videocollection/thumbnails": "image/png", "/videocollection/videos": "video/mp4"}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        if urlsplit(self.path).path != "/videocollection/getvdobycategoryt.php":
            return self.send_error(404)
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        with open(os.path.join(HERE, "videos.json")) as f:
            entries = [e for e in json.load(f) if e["vdcat"] == form.get("cat", [""])[0]]
        self.answer(json.dumps(entries).encode(), "application/json")

    def do_GET(self):
        folder, _, name = unquote(urlsplit(self.path).path).rpartition("/")
        file = os.path.join(HERE, os.path.basename(folder), name)
        if folder not in FOLDERS or not os.path.isfile(file):
            return self.send_error(404)
        with open(file, "rb") as f:
            self.answer(f.read(), FOLDERS[folder])


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
