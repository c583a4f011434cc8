/*
 * Shared result codes, each a hex-style string; interface fields are implicitly public static
 * final.
 */
package app.client.code;

public interface ResultCodes {

    public String CODE_1010 = "0x1010";

    String CODE_1020 = "0x1020";

    String CODE_1030 = "0x1030";

    String CODE_1040 = "0x1040";
}
