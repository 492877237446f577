package com.rd.homempaj.network;

public class VideoStartRequest extends Request {
    public VideoStartRequest(){
        setLength((short)0);
        setCommand((char)0x90a2);
    }
}
