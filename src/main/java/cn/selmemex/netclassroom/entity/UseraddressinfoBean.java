/*
 * A mailing address split into a recipient, region levels, a street and a free-form address line.
 * Every field is a string, including the phone number and postal code, so leading zeros survive.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * The receive address of the user.
 */
public class UseraddressinfoBean implements Serializable {
    private String receiveuname;
    private String receivemobile;
    private String receiveprovince;
    private String receivecity;
    private String receivearea;
    private String receivestreet;
    /**
     * Separate from the street and region fields, so the full address has to be joined by the
     * reader.
     */
    private String receiveaddress;
    private String postalcode;

    public String getReceiveuname() {
        return receiveuname;
    }

    public String getReceivemobile() {
        return receivemobile;
    }

    public String getReceiveprovince() {
        return receiveprovince;
    }

    public String getReceivecity() {
        return receivecity;
    }

    public String getReceivearea() {
        return receivearea;
    }

    public String getReceivestreet() {
        return receivestreet;
    }

    public String getReceiveaddress() {
        return receiveaddress;
    }

    public String getPostalcode() {
        return postalcode;
    }
}
