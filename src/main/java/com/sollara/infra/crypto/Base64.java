/*
 * Encodes bytes into standard Base64 text as ASCII bytes, using the A–Z, a–z, 0–9, + and /
 * alphabet with = padding. A static block fills encodeTable with that alphabet. It also fills
 * decodeTable with each character's 6-bit value and -1 for every other code. encode converts whole
 * 3-byte groups in a loop, and then a switch handles the 1 or 2 leftover bytes.
 */
package com.sollara.infra.crypto;

public final class Base64 {

    /**
     * Indexed by character code. For example, 'a' holds 26 and '/' holds 63.
     */
    private final static byte[] decodeTable = new byte[255];
    private final static byte[] encodeTable = new byte[64];
    static {
        for (int i = 0 ; i < 255 ; i++)
            decodeTable[i] = -1;

        for (int i = 'Z' ; i >= 'A' ; i--)
            decodeTable[i] = (byte)(i - 'A');

        for (int i = 'z' ; i >= 'a' ; i--)
            decodeTable[i] = (byte)(i - 'a' + 26);

        for (int i = '9' ; i >= '0' ; i--)
            decodeTable[i] = (byte)(i - '0' + 52);

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0 ; i <= 25 ; i++)
            encodeTable[i] = (byte)('A' + i);

        for (int i = 26, j = 0 ; i <= 51 ; i++, j++)
            encodeTable[i] = (byte)('a' + j);

        for (int i = 52, j = 0 ; i <= 61 ; i++, j++)
            encodeTable[i] = (byte)('0' + j);

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public final static byte[] encode(byte[] raw) {
        int i;
        // Sizes the output. For example, 4 input bytes are 32 bits: one full 24-bit group with 8
        // bits left over, so the array gets 8 bytes. Empty input gives an empty array.
        int size = raw.length * 8;
        int needPadding = size % 24;
        int bits = size / 24;
        byte[] encoded;

        if (needPadding != 0)
        {
            encoded = new byte[(bits + 1) * 4];
        }
        else
        {
            encoded = new byte[bits * 4];
        }

        // Each group of 3 bytes yields four 6-bit indices. For example, 0x4D 0x61 0x6E gives 19,
        // 22, 5 and 46, which encode as "TWFu".
        for (i = 0 ; i < bits ; i++) {
            byte word1 = raw[(i * 3) + 0];
            byte word2 = raw[(i * 3) + 1];
            byte word3 = raw[(i * 3) + 2];
            byte tmp1 = (byte) (word2 & 0x0f);
            byte tmp2 = (byte) (word1 & 0x03);

            int temp1 = (word1 & 0x80);
            int temp2 = (word2 & 0x80);
            int temp3 = (word3 & 0x80);
            int idx1;
            // Shifting a negative byte right copies the sign bit into the top bits. XOR with 0xc0
            // clears the two sign-filled bits kept by the mask, and the byte cast drops the rest,
            // so 0xFF gives 63 instead of -1. The 0xf0 and 0xfc masks below do the same for the
            // 4-bit and 6-bit shifts.
            if(temp1 == 0) idx1 = (byte)(word1 >> 2);
            else           idx1 = (byte)(word1 >> 2 ^ 0xc0);

            int idx2 = (tmp2 << 4);
            if(temp2 == 0) idx2 = idx2 | (byte)(word2 >> 4);
            else           idx2 = idx2 | (byte)(word2 >> 4 ^ 0xf0);

            int idx3 = (tmp1 << 2);
            if(temp3 == 0) idx3 = idx3 | (byte)(word3 >> 6);
            else           idx3 = idx3 | (byte)(word3 >> 6 ^ 0xfc);

            encoded[(i * 4) + 0] = encodeTable[idx1];
            encoded[(i * 4) + 1] = encodeTable[idx2];
            encoded[(i * 4) + 2] = encodeTable[idx3];
            encoded[(i * 4) + 3] = encodeTable[(byte) (word3 & 0x3f)];
        }

        switch (needPadding) {
            // One leftover byte makes two characters, the second holding the byte's low 2 bits
            // shifted up by 4, followed by two '='.
            case 8: { // 1 byte, remained
                byte temp = raw[i * 3];
                byte tmp = (byte) (temp & 0x03);

                int temp1 = (temp & 0x80);
                int idx1;
                if(temp1 == 0) idx1 = (byte)(temp >> 2);
                else           idx1 = (byte)(temp >> 2 ^ 0xc0);

                int idx2 = (tmp << 4);

                encoded[i * 4] = encodeTable[idx1];
                encoded[i * 4 + 1] = encodeTable[idx2];
                encoded[i * 4 + 2] = (byte) '=';
                encoded[i * 4 + 3] = (byte) '=';
                break;
            }
            // Two leftover bytes make three characters plus one '='. The third index holds the
            // second byte's low 4 bits shifted left by 2.
            case 16: {    // 2 byte, remained
                byte temp = raw[i * 3];
                byte word2 = raw[i * 3 + 1];
                byte tmp1 = (byte) (word2 & 0x0f);
                byte tmp2 = (byte) (temp & 0x03);

                int temp1 = (temp & 0x80);
                int temp2 = (word2 & 0x80);

                int idx1;
                if(temp1 == 0) idx1 = (byte)(temp >> 2);
                else           idx1 = (byte)(temp >> 2 ^ 0xc0);

                int idx2 = (tmp2 << 4);
                if(temp2 == 0) idx2 = idx2 | (byte)(word2 >> 4);
                else           idx2 = idx2 | (byte)(word2 >> 4 ^ 0xf0);

                int idx3 = (tmp1 << 2);

                encoded[i * 4] = encodeTable[idx1];
                encoded[i * 4 + 1] = encodeTable[idx2];
                encoded[i * 4 + 2] = encodeTable[idx3];
                encoded[i * 4 + 3] = (byte) '=';
                break;
            }
        }
        return encoded;
    }

}
