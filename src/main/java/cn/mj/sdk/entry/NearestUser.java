/*
 * Holds one remembered name and password, with value equality, so duplicate pairs can be found in
 * hashed or listed collections.
 */
package cn.mj.sdk.entry;

// A recently used (name, password) pair; equal pairs are duplicates.
public class NearestUser {
    private String name;
    private String password;

    public NearestUser(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NearestUser)) {
            return false;
        }
        NearestUser u = (NearestUser) o;
        // Both fields are compared null-safely: two null names match, while null and "a" don't.
        return (name == null ? u.name == null : name.equals(u.name))
                && (password == null ? u.password == null : password.equals(u.password));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal pairs share a hash.
        return 31 * (name == null ? 0 : name.hashCode()) + (password == null ? 0 : password.hashCode());
    }
}
