/*
 * Pan-tilt-zoom control message. After whatever Request.writeObject emits, writeObject appends an
 * eight-byte frame: 0xFF, channel, command, two data bytes, a checksum, then two more 0xFF bytes.
 * The constants are command codes for setCommand.
 */
package com.rd.homempaj.network;

import java.io.DataOutput;
import java.io.IOException;

public class PtzRequest extends Request {
    public static final int STOP = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int UP = 3;
    public static final int DOWN = 4;
    public static final int LEFT_UP = 5;
    public static final int LEFT_DOWN = 6;
    public static final int RIGHT_UP = 7;
    public static final int RIGHT_DOWN = 8;

    public static final int AUTOSCAN = 19;

    public static final int SET_CRIUSE = 50;
    public static final int CALL_CRIUSE = 18;

    public static final int CALLPRESET = 21;
    public static final int SETPRESET = 53;
    public static final int CALL_KINDSCAN = 22;



    public static final int FOCUSFAR = 35;
    public static final int FOCUSNAER = 36;

    public static final int IRISCLOSE = 38;

    public static final int ZOOMTELE = 39;
    public static final int ZOOMWIDE = 40;

    private int command = 0;          // 指令

    byte data1;
    byte data2;

    public PtzRequest()
    {
        setCommand(0x0000A300);
        // Eight matches the number of bytes writeObject appends after super.writeObject.
        setLength((short)8);
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setData1(byte data1) {
        this.data1 = data1;
    }

    public void setData2(byte data2) {
        this.data2 = data2;
    }


    @Override
    public void writeObject(final DataOutput out) throws IOException {
        super.writeObject(out);

        out.writeByte( (byte) 0x00FF );
        out.writeByte(getChannel());
        // Only the low byte of command goes out, so the constructor's 0x0000A300 sends 0x00. The
        // checksum below sums channel, command, data1 and data2 and keeps the low eight bits. For
        // example, channel 1 with LEFT, data1 0x20 and data2 0 gives 0x22, and sign-extended
        // negative bytes leave the low eight bits unchanged.
        out.writeByte((byte)command);
        out.writeByte(data1);
        out.writeByte(data2);

        // checksum byte
        out.writeByte( (byte)(getChannel() + command + data1 + data2) );

        out.writeByte( (byte) 0x00FF );
        out.writeByte( (byte) 0x00FF );
    }
}
