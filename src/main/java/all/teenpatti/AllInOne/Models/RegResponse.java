/*
 * The five strings are set once in the constructor and have no getters. Gson serializes the
 * private fields by their names, so renaming a field changes the JSON key that gets sent.
 */
package all.teenpatti.AllInOne.Models;

/**
 * The registration request, sent as the JSON body.
 */
public class RegResponse {
    private String name;
    private String email;
    private String phone;
    private String address;
    private String password;

    public RegResponse(String name, String email, String phone, String address, String password) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.password = password;
    }
}
