/*
 * Part of the stand-in school server: reads the token that the app sends with each request
 * (CustomUtil.getCheckSum: the access token, time, nonce, user, client and version joined by ",",
 * then the MD5 of those joined) and checks its checksum.
 */
package schoolserver;

class Tokens {
    /** The access token that a valid token carries, or null. */
    static String accessToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(",", -1);
        if (parts.length != 7) {
            return null;
        }
        String signed = String.join("", java.util.Arrays.copyOf(parts, 6));
        return Account.md5(signed).equals(parts[6]) ? parts[0] : null;
    }
}
