package com.SelviRen.Bangladesh.model;

/**
 * A restored file listed on the restored-files screen. It is never selected there.
 */
public class RepicImageData {
    private final String filePath;
    private final long sizeFile;

    public RepicImageData(String filePath, long sizeFile) {
        this.filePath = filePath;
        this.sizeFile = sizeFile;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSizeFile() {
        return sizeFile;
    }

    public Boolean getSelection() {
        return false;
    }
}
