/*
 * Checks three wire rules by round trips through the real classes. Header fields are written low
 * byte first, and ReverseDataInput reads ints the same way. Fixed-width text fields in a login
 * request clamp long input and stop at the first NUL on read. The ADPCM codec packs 16-bit PCM
 * four to one and decodes it back close to the input. Each test builds its own objects, so the
 * tests share no state.
 */
package com.rd.homempaj.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qianzhi.core.io.ReverseDataInput;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** Byte order of the wire streams, fixed-width text fields and the talk codec. */
public class WireCodecTest {

    @Test
    public void streamsAreLittleEndian() throws Exception {
        Header h = new Header();
        h.setHead((short) 0xAA55);
        h.setCommand((char) 0x4002);
        byte[] b = h.getBytes();
        // Only bytes 0-1 (head) and 6-7 (command) are compared: 0xAA55 must come out as 55 AA and
        // 0x4002 as 02 40, low byte first.
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 2, 0x40}, new byte[]{b[0], b[1], b[6], b[7]});
        // The ASCII bytes of "00dc" are 0x30 0x30 0x64 0x63; read in little-endian order they give
        // 0x63643030.
        ReverseDataInput in = new ReverseDataInput(new DataInputStream(new ByteArrayInputStream("00dc".getBytes("US-ASCII"))));
        assertEquals(0x63643030, in.readInt());
    }

    @Test
    public void fixedWidthTextFieldsClampAndStopAtNul() {
        RL_DevAccountAttr_S acc = new RL_DevAccountAttr_S();
        acc.setS8DevID("ABCDEFGHIJKLMNOPQRST");
        acc.setS8DevPsw("pw");
        UDPNADLoginDevRequest req = new UDPNADLoginDevRequest();
        req.setRl_devAccountAttr_s(acc);
        // The buffer is sized by the request's own getSize, so WriteToByteArray at offset 0 fills
        // exactly one packet.
        byte[] pkt = new byte[UDPNADLoginDevRequest.getSize()];
        req.WriteToByteArray(pkt, 0);
        // The account structure starts at offset 8, as the read below shows. The 16-byte ID field
        // comes first, so the password field starts at 8 + 16 and "pw" plus its NUL fill offsets
        // 24 to 26.
        pkt[8 + 16 + 3] = 'x'; // past the NUL that ends "pw"
        // Overwrites the first ID byte ('A') with a blank, to see how the reader treats a leading
        // blank.
        pkt[8] = ' ';
        RL_DevAccountAttr_S back = new RL_DevAccountAttr_S();
        back.ReadFromByteArray(pkt, 8);
        // The 20-letter ID was clamped to the 16 bytes A..P with no NUL. With the blank in front,
        // the expected 15 letters B..P show that all 16 bytes are read and the leading blank is
        // dropped.
        assertEquals("BCDEFGHIJKLMNOP", back.getS8DevID());
        // The 'x' after the NUL is ignored, so the read stops at the first NUL.
        assertEquals("pw", back.getS8DevPsw());
    }

    @Test
    public void adpcmRoundTripFollowsASine() {
        // The encoder and decoder are separate instances, and each keeps its own state across the
        // ten frames.
        ADPCM enc = new ADPCM(), dec = new ADPCM();
        // A negative length yields an empty result rather than an exception.
        assertEquals(0, enc.encode(new byte[320], -1).length);
        double err = 0, sig = 0;
        // n runs on across frames, so the sine continues without a jump at each 160-sample frame
        // boundary.
        for (int f = 0, n = 0; f < 10; f++) {
            byte[] pcm = new byte[320];
            short[] s = new short[160];
            for (int i = 0; i < 160; i++, n++) {
                // The signal is a 440 Hz tone sampled at 8000 Hz with amplitude 8000, well inside
                // the short range.
                s[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 8000.0));
                // Each sample is stored little-endian, low byte first, as two bytes of the
                // 320-byte frame.
                pcm[2 * i] = (byte) s[i];
                pcm[2 * i + 1] = (byte) (s[i] >> 8);
            }
            byte[] code = enc.encode(pcm, 320);
            // 320 bytes hold 160 samples, and 80 bytes of code give 4 bits per sample.
            assertEquals(80, code.length);
            byte[] out = dec.decode(code);
            assertEquals(320, out.length);
            // Frame 0, where both codecs start from their initial state, is left out of the error
            // and signal sums.
            for (int i = 0; f > 0 && i < 160; i++) {
                int d = (short) ((out[2 * i] & 0xFF) | (out[2 * i + 1] << 8)) - s[i];
                err += d * d;
                sig += s[i] * s[i];
            }
        }
        // A noise-to-signal energy ratio below 0.01 means the decoded wave stays within about 20
        // dB of the input.
        assertTrue("noise/signal " + err / sig, err / sig < 0.01);
    }
}
