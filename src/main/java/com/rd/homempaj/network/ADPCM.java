package com.rd.homempaj.network;

/**
 * IMA ADPCM, 4:1: 16-bit little-endian PCM to 4-bit codes (low nibble first) and back. One
 * encoder state and one decoder state run on across calls, so use one instance per stream.
 */
public class ADPCM {
    private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    private final int[] mEncState = new int[2]; // predicted sample, step index
    private final int[] mDecState = new int[2];

    /** Encodes size bytes of pcm (a short or negative size is cut to what is there). */
    public byte[] encode(byte[] pcm, int size) {
        int samples = Math.max(0, Math.min(size, pcm.length)) / 2;
        byte[] out = new byte[(samples + 1) / 2];
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            int step = STEP_TABLE[mEncState[1]];
            int diff = sample - mEncState[0];
            int code = 0;
            if (diff < 0) {
                code = 8;
                diff = -diff;
            }
            for (int bit = 4; bit > 0; bit >>= 1) {
                if (diff >= step) {
                    code |= bit;
                    diff -= step;
                }
                step >>= 1;
            }
            step(mEncState, code);
            out[i / 2] |= (byte) ((i & 1) == 0 ? code : code << 4);
        }
        return out;
    }

    /** Decodes every byte of adpcm into two 16-bit little-endian samples. */
    public byte[] decode(byte[] adpcm) {
        byte[] out = new byte[adpcm.length * 4];
        for (int i = 0; i < adpcm.length * 2; i++) {
            int code = (i & 1) == 0 ? adpcm[i / 2] & 0x0F : (adpcm[i / 2] >> 4) & 0x0F;
            int sample = step(mDecState, code);
            out[2 * i] = (byte) sample;
            out[2 * i + 1] = (byte) (sample >> 8);
        }
        return out;
    }

    private static int step(int[] state, int code) {
        int step = STEP_TABLE[state[1]];
        int diff = step >> 3;
        if ((code & 4) != 0) diff += step;
        if ((code & 2) != 0) diff += step >> 1;
        if ((code & 1) != 0) diff += step >> 2;
        int pred = state[0] + ((code & 8) != 0 ? -diff : diff);
        state[0] = Math.max(-32768, Math.min(32767, pred));
        state[1] = Math.max(0, Math.min(88, state[1] + INDEX_TABLE[code & 7]));
        return state[0];
    }
}
