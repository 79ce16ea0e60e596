/*
 * Holds a contact's name and phone number as two strings with plain getters and setters; unlike
 * ContactsBean it has no relationship field.
 */
package com.jm.jie.ui.mine;

public class ContactsBean1 {

    private String ContactName;
    private String ContactPhone;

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
}
