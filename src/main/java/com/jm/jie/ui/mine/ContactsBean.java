/*
 * Holds one contact as three strings (a name, a phone number and a relationship), each read and
 * written through a plain getter and setter with no checks, so any of them may be null.
 */
package com.jm.jie.ui.mine;

public class ContactsBean {

    private String ContactName;
    private String ContactPhone;
    private String Relationship;
    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String ContactPhone) {
        this.ContactPhone = ContactPhone;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String ContactName) {
        this.ContactName = ContactName;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String Relationship) {
        this.Relationship = Relationship;
    }
}
