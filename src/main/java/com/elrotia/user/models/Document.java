/*
 * Plain data record for one document: name, id, image reference, upload status, whether a unique
 * code or expiry date applies, their values, and an option number. Each field is private, and its
 * getter and setter read or assign it directly without checks, so any value, null included, is
 * accepted.
 */
package com.elrotia.user.models;

public class Document {

    private String name;
    private String documentId;
    private String documentImage;
    /**
     * Upload status kept as an int; it is 0 until set, and no range is enforced.
     */
    private int isUploaded;
    /**
     * These flags are set apart from idNumber and expireDate, so a true flag does not ensure the
     * matching string is non-null.
     */
    private boolean isUniqueCode;
    private boolean isExpiredDate;
    /**
     * Stored as text; nothing here parses or checks its format.
     */
    private String expireDate;
    private String idNumber;
    /**
     * Defaults to 0; the class attaches no meaning to its values.
     */
    private int option;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentImage() {
        return documentImage;
    }

    public void setDocumentImage(String documentImage) {
        this.documentImage = documentImage;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public boolean isUniqueCode() {
        return isUniqueCode;
    }

    public void setIsUniqueCode(boolean isUniqueCode) {
        this.isUniqueCode = isUniqueCode;
    }

    public boolean isExpiredDate() {
        return isExpiredDate;
    }

    public void setIsExpiredDate(boolean isExpiredDate) {
        this.isExpiredDate = isExpiredDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }
}
