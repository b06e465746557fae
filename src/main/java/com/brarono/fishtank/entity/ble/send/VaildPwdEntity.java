/*
 * Returns the stored password text as the command unchanged, with no hex conversion, padding or
 * line ending added.
 */
package com.brarono.fishtank.entity.ble.send;

public class VaildPwdEntity extends BaseUploadBleEntity {

    private String password;

    public VaildPwdEntity(String pwd) {
        password = pwd;
    }

    @Override
    public String toBleCommand() {
        try {
            return password;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "error";
    }
}
