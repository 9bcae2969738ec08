/*
 * Plain holder for one wallet statement row. Every field is a String with a getter and a setter,
 * so dates, times and amounts are kept as the text they were set with. A caller that needs
 * arithmetic or sorting must parse them first.
 */
package com.elrotia.user.models;

/**
 * One transaction of an Ebirr wallet statement.
 */
public class EbirrStatementClass {

    private String tranID;
    private String tranDate;
    private String tranTime;
    private String description;
    /**
     * Debit, credit and balance are kept exactly as set. Nothing here checks that they are numbers
     * or that only one of debit and credit is filled.
     */
    private String debit;
    private String credit;
    private String balance;
    /**
     * Sender and receiver are free text set by the caller, and the class does not link them to the
     * debit or credit side.
     */
    private String sender;
    private String receiver;

    public String getTranID() {
        return tranID;
    }

    public void setTranID(String tranID) {
        this.tranID = tranID;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getTranTime() {
        return tranTime;
    }

    public void setTranTime(String tranTime) {
        this.tranTime = tranTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
