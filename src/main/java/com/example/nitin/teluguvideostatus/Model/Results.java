/*
 * Plain holder for one video record from the category response, with getters and setters only. The
 * adapter reads vdname and vdimage as file names appended to base URLs, and vdlabel as the
 * displayed title.
 */
package com.example.nitin.teluguvideostatus.Model;

public class Results {
    private String vdcat;

    private String vdname;

    private String vdlabel;

    private String vdid;

    private String vdimage;

    public String getVdcat ()
    {
        return vdcat;
    }

    public void setVdcat (String vdcat)
    {
        this.vdcat = vdcat;
    }

    public String getVdname ()
    {
        return vdname;
    }

    public void setVdname (String vdname)
    {
        this.vdname = vdname;
    }

    public String getVdlabel ()
    {
        return vdlabel;
    }

    public void setVdlabel (String vdlabel)
    {
        this.vdlabel = vdlabel;
    }

    public String getVdid ()
    {
        return vdid;
    }

    public void setVdid (String vdid)
    {
        this.vdid = vdid;
    }

    public String getVdimage ()
    {
        return vdimage;
    }

    public void setVdimage (String vdimage)
    {
        this.vdimage = vdimage;
    }

    @Override
    public String toString()
    {
        // Lists all five fields in one line for logging.
        return "ClassPojo [vdcat = "+vdcat+", vdname = "+vdname+", vdlabel = "+vdlabel+", vdid = "+vdid+", vdimage = "+vdimage+"]";
    }
}
