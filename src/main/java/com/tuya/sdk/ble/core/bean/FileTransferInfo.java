/*
 * Carries one file to transfer: its type, id, identifier, version and bytes, with the length taken
 * from the bytes. Instances are made only through Builder, whose default marks the id as unset
 * (-1), and checkParamValid tells whether the required fields were supplied.
 */
package com.tuya.sdk.ble.core.bean;

import android.text.TextUtils;

public class FileTransferInfo {

    public static final int DEFAULT_FILE_TYPE = 0;

    int fileType = DEFAULT_FILE_TYPE;

    int fileId;

    String fileIdentifier;

    int fileVersion;

    int fileLength;

    byte[] data;

    private FileTransferInfo(int fileType, int fileId, String fileIdentifier, int fileVersion, byte[] data) {
        this.fileId = fileId;
        this.fileIdentifier = fileIdentifier;
        this.fileVersion = fileVersion;
        this.data = data;
        // The length is fixed here from the array passed to build: 16 bytes give 16, and a null
        // array gives 0. The array reference is kept, not copied, so later changes to its contents
        // do not change this length.
        fileLength = data != null ? data.length : 0;
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileIdentifier() {
        return fileIdentifier;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public int getFileLength() {
        return fileLength;
    }

    public byte[] getData() {
        return data;
    }

    public boolean checkParamValid() {
        // Fails when the id was never set (Builder default -1), the identifier is null or empty,
        // the version is -1, or the data is null or empty. The Builder's version default is 0, so
        // a version that was never set still passes.
        return fileId != -1 && !TextUtils.isEmpty(fileIdentifier) && fileVersion != -1 && data != null && data.length > 0;
    }

    public static class Builder {
        int fileType = DEFAULT_FILE_TYPE;
        int fileId = -1;
        String fileIdentifier;
        int fileVersion;
        String fileMd5;
        byte[] data;

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setFileId(int fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setFileIdentifier(String fileIdentifier) {
            this.fileIdentifier = fileIdentifier;
            return this;
        }

        public Builder setFileVersion(int fileVersion) {
            this.fileVersion = fileVersion;
            return this;
        }

        public Builder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Builder setFileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        public FileTransferInfo build() {
            return new FileTransferInfo(fileType, fileId, fileIdentifier, fileVersion, data);
        }
    }
}
