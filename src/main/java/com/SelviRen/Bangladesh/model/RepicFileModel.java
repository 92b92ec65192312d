package com.SelviRen.Bangladesh.model;

/**
 * A file found by the deep scan, with the selection the results grid keeps for it.
 */
public class RepicFileModel {
    private final String pathFile;
    private final long lastModified;
    private final long sizeFile;
    private boolean selection;

    public RepicFileModel(String pathFile, long lastModified, long sizeFile) {
        this.pathFile = pathFile;
        this.lastModified = lastModified;
        this.sizeFile = sizeFile;
    }

    public String getPathFile() {
        return pathFile;
    }

    public long getSizeFile() {
        return sizeFile;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
