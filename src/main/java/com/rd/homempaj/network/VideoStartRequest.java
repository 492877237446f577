/*
 * Prepares a start-video request whose length field is zero.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.util.cmd;

public class VideoStartRequest extends Request {
    public VideoStartRequest(){
        setLength((short)0);
        setCommand(cmd.CMD_START_VIDEO);
    }
}
