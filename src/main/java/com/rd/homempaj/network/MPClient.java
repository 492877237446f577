package com.rd.homempaj.network;

import com.qianzhi.core.io.ReverseDataInput;
import com.qianzhi.core.io.ReverseDataOutput;
import com.qianzhi.core.log.Logger;
import com.rd.homempaj.data.DeviceList;
import com.rd.homempaj.util.cmd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Calendar;

public class MPClient {

    Socket socket;
    InputStream in;
    OutputStream out;
    private VideoStartResponse videoStartResponse;
    DataInput dataIn;
    DataOutput dataOut;
    private OptDevInfo optDevInfo;
    boolean started = false;

    Logger log = Logger.getLogger("homempaj");

    public void start(String ip, int port) throws IOException {
        log.debug("client ip:" + ip + "  port:" + port);
        socket = new Socket(ip, port);
        socket.setKeepAlive(true);
        socket.setSoTimeout(120 * 1000);
        in = new BufferedInputStream(socket.getInputStream());
        out = new BufferedOutputStream(socket.getOutputStream());
        dataIn = new ReverseDataInput(new DataInputStream(in));
        dataOut = new ReverseDataOutput(new DataOutputStream(out));

        started = true;
    }

    public void start(String ip, int port, int timeout) throws IOException {
        log.debug("client ip:" + ip + "  port:" + port);
        socket = new Socket(ip, port);
        socket.setKeepAlive(true);
        socket.setSoTimeout(timeout);
        in = new BufferedInputStream(socket.getInputStream());
        out = new BufferedOutputStream(socket.getOutputStream());
        dataIn = new ReverseDataInput(new DataInputStream(in));
        dataOut = new ReverseDataOutput(new DataOutputStream(out));

        started = true;
    }

    public void stop() {
        started = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setOptDeviceInfo(OptDevInfo optDevInfo){
        this.optDevInfo = optDevInfo;
    }

    // Requests not listed here carry the device info block appended after the header
    private boolean isCMSRequest(Request request){
        return optDevInfo != null && request.getCommand()!=cmd.MSG_CLIENT_ADD_FEEDBACK_INFO
                && request.getCommand()!=cmd.MSG_CLIENT_GET_FEEDBACK_COUNT
                && request.getCommand()!=cmd.MSG_CLIENT_GET_FEEDBACK_INFO
                && request.getCommand()!=cmd.MSG_CLIENT_GET_ADVERTISE_COUNT
                && request.getCommand()!=cmd.MSG_CLIENT_GET_ADVERTISE_INFO
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_ACCOUNT_REG
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_ACCOUNT_LOGIN
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_GET_LINKDEVICE_LIST
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_LINK_DEVICE
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_SHARE_DEVICE
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_GET_SHARE_INFO
                && request.getCommand()!=cmd.MSG_CLIENT_GET_DOORALARM_PARAM
                && request.getCommand()!=cmd.MSG_CLIENT_SET_DOORALARM_PARAM
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_GET_ACCOUNT_PSW
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_DEL_SHARED_USER
                && request.getCommand()!=cmd.MSG_CLIENT_PHONE_MODIFY_DEV_NAME
                && request.getCommand()!=cmd.CMD_CMS_LOGIN_IN
                && request.getCommand()!=cmd.CMD_CMS_HEART_BEAT
                && request.getCommand()!=cmd.CMD_CMS_GET_DEV_LIST
                && request.getCommand()!=cmd.CMD_CMS_GET_ALL_ALARM_INFO
                && request.getCommand()!=cmd.CMD_GET_ALL_ALARM_COUNT
        ;
    }

    public <T> T sendRequest(Request req) {
        Response res = null;
        if (socket == null) {
            return null;
        }
        try {
            if (isCMSRequest(req)) {
                req.setLength((short) (req.getLength() + 84));
            }
            req.writeObject(dataOut);
            if (isCMSRequest(req)) {
                optDevInfo.writeObject(dataOut);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            if (req.getCommand() == cmd.MSG_CLIENT_PHONE_ACCOUNT_REG) {
                res = new CMSPhoneRegResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_ADD_FEEDBACK_INFO){
                res = new SubmitFeedbackInfoResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_GET_FEEDBACK_COUNT) {
                res = new GetFeedbackInfoCountResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_GET_FEEDBACK_INFO) {
                res = new GetFeedbackInfoListResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_GET_TONGZHI_COUNT) {
                res = new GetTongZhiCountResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_GET_TONGZHI_INFO) {
                res = new GetTongZhiListResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_GET_ADVERTISE_COUNT){
                res = new GetAdvertiseCountResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_GET_ADVERTISE_INFO){
                res = new GetAdvertiseListResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_ACCOUNT_LOGIN){
                res = new CMSPhoneRegResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_GET_LINKDEVICE_LIST) {
                res = new CMSGetDevInfoResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_DEL_SHARED_USER) {
                res = new CMSPhoneClientDelSharedUserResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_MODIFY_DEV_NAME){
                res = new CMSPhoneClientModifyDevNameResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_GET_ACCOUNT_PSW) {
                res = new CMSPhoneGetPswResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_LINK_DEVICE) {
                res = new CMSPhoneLinkDeviceResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_UNLINK_DEVICE) {
                res = new CMSPhoneClientUnlinkResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_SHARE_DEVICE) {
                res = new CMSPhoneShareDeviceResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_PHONE_GET_SHARE_INFO) {
                res = new CMSPhoneClientGetShareInfoResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_GET_DOORALARM_PARAM) {
                res = new CMSPhoneClientGetMCConfigResponse();
            } else if (req.getCommand() == cmd.MSG_CLIENT_SET_DOORALARM_PARAM) {
                res = new CMSPhoneClientSetDadParamResponse();
            } else if (req.getCommand() == cmd.CMD_CMS_LOGIN_IN) {
                res = new CMSLoginResponse();
            } else if (req.getCommand() == cmd.CMD_CMS_GET_DEV_LIST) {
                res = new CMSGetDevInfoResponse();
            } else if (req.getCommand() == cmd.CMD_FDBJ_CLIENT_GET_ALLCOMUSER) {
                res = new CMSGetDevInfoResponse();
            }else if (req.getCommand() == cmd.CMD_START_VIDEO) {
                res = new VideoStartResponse();
            } else if (req.getCommand() == '\u9003') {
                // closing video has no response
            } else if (req.getCommand() == cmd.CMD_CMS_READ_BCF_STATUS) {
                res = new CMSGetDeviceBcfResponse(false);
            } else if (req.getCommand() == cmd.CMD_GET_ALL_ALARM_COUNT) {
                // get all alarm count
                res = new CMSGetAllAlarmCountResponse();
            } else if (req.getCommand() == cmd.CMD_CMS_GET_ALL_ALARM_INFO) {
                // get all alarm info
                res = new CMSGetAllAlarmInfoResponse();
            } else if (req.getCommand() == '\u9006' || req.getCommand() == '\u7006') {
                res = new TalkStartResponse();
            } else if (req.getCommand() == '\u9007' || req.getCommand() == '\u7007') {
                res = new TalkEndResponse();
            } else if (req.getCommand() == cmd.CMD_S_NTP) {
                res = new CMSSetGPRSTimeResponse();
            } else if (req.getCommand() == cmd.CMD_CMS_SET_IPC_PARAM) {
                if (req.getChannel() == cmd.IPC_CHANNEL_NET_PARAM) {
                    res = new CMSSetIPCWiFiResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_SYS_INFO) {
                    res = new CMSOptionSetResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_ZONE_INFO) {
                    res = new CMSZoneSetResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_REMOTE_INFO) {
                    res = new CMSRemoteResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_REC_INFO) {
                    res = new CMSIPCSetRecResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_FORMAT_DISK) {
                    res = new CMSIPCFormatResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_FTP) {
                    res = new CMSIPCFtpSetResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_EMAIL) {
                    res = new CMSIPCEmailSetResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_CENTER) {
                    res = new CMSIPCSetCenterResponse();
                }
            } else if (req.getCommand() == cmd.CMD_CMS_GET_IPC_PARAM) {
                if (req.getChannel() == cmd.IPC_CHANNEL_NET_PARAM) {
                    res = new CMSGetIPCWiFiResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_MAINPANEL_INFO) {
                    res = new CMSIPCGetMainPanelResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_WXDM) {
                    res = new CMSIPCWXDMResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_VERSION) {
                    res = new CMSGetIPCVersionResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_REC_INFO) {
                    res = new CMSIPCGetRecResponse();
                } else if (req.getChannel() == cmd.IPC_CHANNEL_NETWORK_EX) {
                    res = new CMSIPCGetNetResponse();
                }
            } else if (req.getCommand() == cmd.CMD_CMS_SET_BCF_STATUS) {
                res = new CMSSetDevBcfResponse();
            } else if (req.getCommand() == cmd.CMD_FDBJ_DEV_GET_PARAM) {
                res = new CMSGetGprsSysParaResponse() ;
            } else if (req.getCommand() == cmd.CMD_SET_SYSPARAM) {
                if (req.getChannel() == cmd.CMD_CHANNEL_SET_NET) {
                    res = new CMSGprsNetSetResponse() ;
                } else if (req.getChannel() == cmd.CMD_CHANNEL_GET_TIME){
                    res = new CMSGprsTimeGetResponse() ;
                } else if (req.getChannel() == cmd.CMD_CHANNEL_SET_REMOTE){
                    res = new CMSGprsRemoteSetRespone() ;
                } else if (req.getChannel() == cmd.CMD_CHANNEL_SET_ZOONE){
                    res = new CMSGprsZoneSetResponse() ;
                } else if (req.getChannel() == cmd.CMD_CHANNEL_SET_SYSOPTION){
                    res = new CMSGprsOptionSetResponse() ;
                } else if (req.getChannel() == cmd.CMD_CHANNEL_GET_BCFSTATUS){
                    res = new CMSGetDeviceBcfResponse(true) ;
                } else if (req.getChannel() == cmd.CMD_CHANNEL_SET_BCFSTATUS){
                    res = new CMSSetDevBcfResponse() ;
                }
            } else if (req.getCommand() == cmd.RL_CMD_READ_BASE_CONFIG) {
                res = new CMSNADGetFdbjParaResponse() ;
            } else if (req.getCommand() == '\u9120') {
                res = new CMSNADSetNetParaResponse() ;
            } else if (req.getCommand() == '\u9121') {
                res = new CMSNADSetBaseZoneParaResponse();
            } else if (req.getCommand() == '\u9124') {
                res = new CMSNADSetTimeResponse() ;
            } else if (req.getCommand() == cmd.RL_CMD_READ_TIME) {
                res = new CMSNADGetTimeResponse() ;
            } else if (req.getCommand() == cmd.RL_CMD_READ_EXT_CONFIG) {
                res = new CMSNADGetExtZoneParaResponse() ;
            } else if (req.getCommand() == cmd.RL_CMD_READ_ALARM_CONFIG) {
                res = new CMSNADGetAlarmSysParaResponse() ;
            } else if (req.getCommand() == cmd.RL_CMD_READ_VERSION) {
                res = new CMSNADGetVersionResponse() ;
            } else if (req.getCommand() == '\u9123') {
                res = new CMSNADSetAlarmSysParaResponse() ;
            } else if (req.getCommand() == '\u9122') {
                res = new CMSNADSetExtZoneParaResponse() ;
            } else if (req.getCommand() == '\u911a') {
                res = new CMSNADGetJDQAttrResponse() ;
            } else if (req.getCommand() == '\u9128') {
                res = new CMSNADSetJDQAttrResponse() ;
            } else if (req.getCommand() == '\u9127') {
                res = new CMSNADSetJDQStatusResponse() ;
            } else if (req.getCommand() == cmd.RL_CMD_READ_LOG_COUNT) {
                res = new CMSNADGetLogCountResponse() ;
            } else if (req.getCommand() == cmd.RL_CMD_READ_LOG_INFO) {
                res = new CMSNADGetLogInfoResponse() ;
            } else if (req.getCommand() == cmd.RL_CMD_READ_EXT_ZONE_STATUS) {
                res = new CMSNADGetWireZoneStatusResponse() ;
            } else if (req.getCommand() == cmd.RL_CMD_READ_BASE_ZONE_STATUS) {
                res = new CMSNADGetWireZoneStatusResponse() ;
            } else if (req.getCommand() == '\u9104') {
                res = new CMSNADGetWXDMResponse();
            }
            if (res != null) {
                res.readObject(dataIn);
            }
        } catch (IOException e) {
            e.printStackTrace();
            res = null;
        }
        return (T)res;
    }

    // ////////////////////////////////////////////////////////////////////////
    /* begin for nad client */
    // ////////////////////////////////////////////////////////////////////////
    public int nadGetFdbjPara() {
        CMSNADGetFdbjParaRequest  r = new CMSNADGetFdbjParaRequest();
        CMSNADGetFdbjParaResponse res = this.<CMSNADGetFdbjParaResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadGetExtZone() {
        CMSNADGetExtZoneParaRequest  r = new CMSNADGetExtZoneParaRequest();
        CMSNADGetExtZoneParaResponse res = this.<CMSNADGetExtZoneParaResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadGetAlarmSysPara() {
        CMSNADGetAlarmSysParaRequest  r = new CMSNADGetAlarmSysParaRequest();
        CMSNADGetAlarmSysParaResponse res = this.<CMSNADGetAlarmSysParaResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadGetVersion() {
        CMSNADGetVersionRequest  r = new CMSNADGetVersionRequest();
        CMSNADGetVersionResponse res = this.<CMSNADGetVersionResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;

    }

    public int nadGetWXDM(){
        CMSNADGetWXDMRequest r = new CMSNADGetWXDMRequest();
        CMSNADGetWXDMResponse res =  this.<CMSNADGetWXDMResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadGetWireZoneStatus(boolean bExtZone) {
        CMSNADGetWireZoneStatusRequest  r =
                new CMSNADGetWireZoneStatusRequest(bExtZone);
        CMSNADGetWireZoneStatusResponse res =
                this.<CMSNADGetWireZoneStatusResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadGetLogCount(NAD_FindUserLogItem_S nad_findUserLogItem_s) {
        CMSNADGetLogCountRequest  r = new CMSNADGetLogCountRequest();
        r.setNad_findUserLogItem_s(nad_findUserLogItem_s);
        CMSNADGetLogCountResponse res =
                this.<CMSNADGetLogCountResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadGetLogInfo(NAD_FindUserLogItem_S nad_findUserLogItem_s, int start, int count) {
        CMSNADGetLogInfoRequest  r = new CMSNADGetLogInfoRequest();
        r.setNad_findUserLogItem_s(nad_findUserLogItem_s);
        r.setStart(start);
        r.setCount(count);
        CMSNADGetLogInfoResponse res =
                this.<CMSNADGetLogInfoResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadGetTime() {
        CMSNADGetTimeRequest  r = new CMSNADGetTimeRequest();
        CMSNADGetTimeResponse res = this.<CMSNADGetTimeResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadGetJDQAttr() {
        CMSNADGetJDQAttrRequest  r = new CMSNADGetJDQAttrRequest();
        CMSNADGetJDQAttrResponse res = this.<CMSNADGetJDQAttrResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int nadSetNetPara(NAD_NETWORK_PARA_S nad_network_para_s) {
        CMSNADSetNetParaRequest  r = new CMSNADSetNetParaRequest();
        r.setNad_network_para_s(nad_network_para_s);
        CMSNADSetNetParaResponse res = this.<CMSNADSetNetParaResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int nadSetBaseZonePara(NAD_MainPanel_S nad_mainPanel_s) {
        CMSNADSetBaseZoneParaRequest r = new CMSNADSetBaseZoneParaRequest();
        r.setNad_mainPanel_s(nad_mainPanel_s);
        CMSNADSetBaseZoneParaResponse res =
                this.<CMSNADSetBaseZoneParaResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int nadSetTime(NAD_RtcTime_S nad_rtcTime_s) {
        CMSNADSetTimeRequest  r = new CMSNADSetTimeRequest();
        r.setNad_rtcTime_s(nad_rtcTime_s);
        CMSNADSetTimeResponse res = this.<CMSNADSetTimeResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int nadSetExtZone(NAD_ExtZone_S nad_extZone_s){
        CMSNADSetExtZoneParaRequest r = new CMSNADSetExtZoneParaRequest();
        r.setNad_extZone_s(nad_extZone_s);
        CMSNADSetExtZoneParaResponse res =
                this.<CMSNADSetExtZoneParaResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int nadSetAlarmSysPara(NAD_Alarm_Param_S nad_alarm_param_s){
        CMSNADSetAlarmSysParaRequest r = new CMSNADSetAlarmSysParaRequest();
        r.setNad_alarm_param_s(nad_alarm_param_s);
        CMSNADSetAlarmSysParaResponse res =
                this.<CMSNADSetAlarmSysParaResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int nadSetJDQAttr(NAD_JDQAttr_S nad_jdqAttr_s) {
        CMSNADSetJDQAttrRequest  r = new CMSNADSetJDQAttrRequest();
        r.setNad_jdqAttr_s(nad_jdqAttr_s);
        CMSNADSetJDQAttrResponse res = this.<CMSNADSetJDQAttrResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int nadSetJDQStatus(int jdqIndex, int jdqStatus) {
        CMSNADSetJDQStatusRequest  r = new CMSNADSetJDQStatusRequest();
        r.setJdqIndex(jdqIndex);
        r.setJdqStatus(jdqStatus);
        CMSNADSetJDQStatusResponse res = this.<CMSNADSetJDQStatusResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }
    public  int cmsPhoneGetPsw(String userid,String phoneName,int smscode){
        CMSPhoneGetpswRequest request=new CMSPhoneGetpswRequest();
        request.setZsUserId(userid);
        request.setUserName(phoneName);
        request.setnOperateType(smscode);
        CMSPhoneGetPswResponse res =
                this.<CMSPhoneGetPswResponse>sendRequest(request);
        if(res!=null){
            if(res.getStatus()==0){
                DeviceList.getInstance().setLoginUserInfo(res.getmUserInfo());
            }
            return (res.getStatus() == 0)? 0 : -1;
        }
        return -1;
    }


    public NH_FeedbackInfo_S submitFeedbackInfo(UserInfo userInfo, NH_FeedbackInfo_S nh_feedbackInfo_s) {
        SubmitFeedbackInfoRequest request = new SubmitFeedbackInfoRequest();
        request.setmUserInfo(userInfo);
        request.setmFeedbackInfo(nh_feedbackInfo_s);
        SubmitFeedbackInfoResponse res =
                this.<SubmitFeedbackInfoResponse>sendRequest(request);
        if(res != null ){
            nh_feedbackInfo_s = res.getmFeedbackInfo();
        }else {
            nh_feedbackInfo_s.setDwFeedbackInfoID(0);
        }
        return nh_feedbackInfo_s;
    }

    public int getFeedbackInfoCount(UserInfo userInfo, NH_SearchFeedbackInfo_S nh_searchFeedbackInfo_s) {
        GetFeedbackInfoCountRequest  request = new GetFeedbackInfoCountRequest();
        request.setmUserInfo(userInfo);
        request.setmSearchInfo(nh_searchFeedbackInfo_s);
        GetFeedbackInfoCountResponse res = this.<GetFeedbackInfoCountResponse>sendRequest(request);
        return res != null ? res.getCount() : 0;
    }

    public int getFeedbackInfoList(UserInfo userInfo, NH_SearchFeedbackInfo_S nh_searchFeedbackInfo_s,
                                   int start, int count){
        GetFeedbackInfoListRequest request = new GetFeedbackInfoListRequest();
        request.setmUserInfo(userInfo);
        request.setmSearchInfo(nh_searchFeedbackInfo_s);
        request.setmStart(start);
        request.setmCount(count);
        GetFeedbackInfoListResponse res = this.<GetFeedbackInfoListResponse>sendRequest(request);
        return res != null ? res.getStatus() : -1;
    }

    public int getTongZhiCount(UserInfo userInfo, NH_SearchTongZhi_S nh_searchTongZhi_s) {
        GetTongZhiCountRequest  request = new GetTongZhiCountRequest();
        request.setmUserInfo(userInfo);
        request.setmSearchInfo(nh_searchTongZhi_s);
        GetTongZhiCountResponse res = this.<GetTongZhiCountResponse>sendRequest(request);
        return res != null ? res.getCount() : 0;
    }

    public int getTongZhiList(UserInfo userInfo, NH_SearchTongZhi_S nh_searchTongZhi_s,
                                   int start, int count){
        GetTongZhiListRequest request = new GetTongZhiListRequest();
        request.setmUserInfo(userInfo);
        request.setmSearchInfo(nh_searchTongZhi_s);
        request.setmStart(start);
        request.setmCount(count);
        GetTongZhiListResponse res = this.<GetTongZhiListResponse>sendRequest(request);
        return res != null ? res.getStatus() : -1;
    }

    public int getAdvertiseCount(UserInfo userInfo,NH_SearchAdvertise_S searchInfo){
        GetAdvertiseCountRequest request = new GetAdvertiseCountRequest();
        request.setmUserInfo(userInfo);
        request.setmSearchInfo(searchInfo);
        GetAdvertiseCountResponse res = this.<GetAdvertiseCountResponse>sendRequest(request);
        return res != null ? res.getCount() : 0;
    }

    public int getAdvertiseList(UserInfo userInfo,NH_SearchAdvertise_S searchInfo,
                                int start, int count){
        GetAdvertiseListRequest request = new GetAdvertiseListRequest();
        request.setmUserInfo(userInfo);
        request.setmSearchInfo(searchInfo);
        request.setmStart(start);
        request.setmCount(count);
        GetAdvertiseListResponse res = this.<GetAdvertiseListResponse>sendRequest(request);
        return res != null ? res.getStatus() : -1;

    }

    public  int cmsPhoneReg(String userid,String password,String phoneName,int smscode){
        CMSPhoneRegRequest request=new CMSPhoneRegRequest();
        request.setZsUserId(userid);
        request.setUserName(phoneName);
        request.setPassword(password);
        request.setnOperateType(smscode);
        CMSPhoneRegResponse res =
                this.<CMSPhoneRegResponse>sendRequest(request);
        if(res!=null){
            if(res.getStatus()==0){
                DeviceList.getInstance().setLoginUserInfo(res.getmUserInfo());
            }
            return (res.getStatus() == 0)? 0 : res.getStatus();
        }
        return -1;
    }

    public  int cmsPhoneLogin(String userid, String password, String phoneName, int smscode) {

        CMSPhoneLoginRequest request = new CMSPhoneLoginRequest();
        request.setZsUserId(userid);
        request.setUserName(phoneName);
        request.setPassword(password);
        request.setnOperateType(smscode);
        CMSPhoneRegResponse res =
                this.<CMSPhoneRegResponse>sendRequest(request);
        if (res != null) {
            if (res.getStatus() == 0) {
                DeviceList.getInstance().setLoginUserInfo(res.getmUserInfo());
            }
            return (res.getStatus() == 0) ? 0 : -1;
        }
        return -1;
    }

    public int phoneGetDevInfo(UserInfo loginUser) {
        CMSGetDevInfoRequest cmsGetDevInfoRequest = new CMSGetDevInfoRequest(loginUser);
        cmsGetDevInfoRequest.setCommand(cmd.MSG_CLIENT_PHONE_GET_LINKDEVICE_LIST);
        cmsGetDevInfoRequest.setmOnLine(-1);
        CMSGetDevInfoResponse res = this.<CMSGetDevInfoResponse>sendRequest(cmsGetDevInfoRequest);
        return res != null ? res.getmStatus() : -1;
    }

    public  int phoneLinkDevice(UserInfo loginUser,DevRegInfo devInfo){
        CMSPhoneLinkDeviceRequest request = new CMSPhoneLinkDeviceRequest();
        request.setmDevRegInfo(devInfo);
        request.setmUserInfo(loginUser);

        CMSPhoneLinkDeviceResponse res = this.<CMSPhoneLinkDeviceResponse>sendRequest(request);
        return (res != null )? res.getStatus() : -1;
    }

    public int phoneModifyDevName(UserInfo loginUser, DevRegInfo devInfo) {
        CMSPhoneClientModifyDevNameRequest request = new CMSPhoneClientModifyDevNameRequest();
        request.setmDevRegInfo(devInfo);
        request.setmUserInfo(loginUser);
        CMSPhoneClientModifyDevNameResponse res = this.<CMSPhoneClientModifyDevNameResponse>sendRequest(request);
        return res!=null ? res.getStatus() : -1;
    }

    public int phoneGetShareInfo(UserInfo loginUser, DevRegInfo devInfo) {
        CMSPhoneClientGetShareInfoReqeust request = new CMSPhoneClientGetShareInfoReqeust();
        request.setmDevRegInfo(devInfo);
        request.setmUserInfo(loginUser);
        CMSPhoneClientGetShareInfoResponse res = this.<CMSPhoneClientGetShareInfoResponse>sendRequest(request);
        return res!=null ? res.getStatus() : -1;
    }

    public int phoneGetDadParam(UserInfo loginUser, DevRegInfo devInfo) {
        CMSPhoneClientGetMCConfigRequest request = new CMSPhoneClientGetMCConfigRequest();
        request.setmDevRegInfo(devInfo);
        request.setmUserInfo(loginUser);
        CMSPhoneClientGetMCConfigResponse res = this.<CMSPhoneClientGetMCConfigResponse>sendRequest(request);
        return res!=null ? res.getStatus() : -1;
    }

    public  int phoneUnlinkDevice(UserInfo loginUser, DevRegInfo devInfo) {
        CMSPhoneClientUnlinkDevRequest request = new CMSPhoneClientUnlinkDevRequest();
        request.setmDevRegInfo(devInfo);
        request.setmUserInfo(loginUser);

        CMSPhoneClientUnlinkResponse res = this.<CMSPhoneClientUnlinkResponse>sendRequest(request);
        return res!=null ? res.getStatus() : -1;
    }

    public int phoneSetDadParam(UserInfo loginUser, DevRegInfo devInfo, RL_DadParam_S dadParam) {
        CMSPhoneClientSetDadParamRequest request = new CMSPhoneClientSetDadParamRequest();
        request.setmDevRegInfo(devInfo);
        request.setmUserInfo(loginUser);
        request.setmDadParam(dadParam);

        CMSPhoneClientSetDadParamResponse res = this.<CMSPhoneClientSetDadParamResponse>sendRequest(request);
        return res!=null ? res.getStatus() : -1;
    }

    public int phoneShareDevice(UserInfo loginUser, UserInfo shareClient, DevRegInfo devInfo) {
        CMSPhoneShareDeviceRequest request = new CMSPhoneShareDeviceRequest();
        request.setmDevRegInfo(devInfo);
        request.setmUserInfo(loginUser);
        request.setmShareClient(shareClient);
        CMSPhoneShareDeviceResponse res = this.<CMSPhoneShareDeviceResponse>sendRequest(request);
        return res!=null ? res.getStatus() : -1;
    }

    public int phoneDelSharedUser(UserInfo loginUser, UserInfo shareClient, DevRegInfo devInfo) {
        CMSPhoneClientDelSharedUserRequest request = new CMSPhoneClientDelSharedUserRequest();
        request.setmDevRegInfo(devInfo);
        request.setmUserInfo(loginUser);
        request.setmShareClient(shareClient);
        CMSPhoneClientDelSharedUserResponse res = this.<CMSPhoneClientDelSharedUserResponse>sendRequest(request);
        return res!=null ? res.getStatus() : -1;
    }

    // ////////////////////////////////////////////////////////////////////////
    /* begin for client */
    // ////////////////////////////////////////////////////////////////////////
    public int cmsLogin(String username, String password) {
        CMSLoginRequest cmsLoginRequest = new CMSLoginRequest();
        cmsLoginRequest.setZsUserId(username);
        cmsLoginRequest.setUserName(username);
        cmsLoginRequest.setPassword(password);
        CMSLoginResponse res =
                this.<CMSLoginResponse>sendRequest(cmsLoginRequest);
        if(res!=null){
            if(res.getStatus()==0){
                DeviceList.getInstance().setLoginUserInfo(res.getmUserInfo());
            }
            return (res.getStatus() == 0)? 0 : -1;
        }
        return -1;
    }

    public int cmsGetDevInfo(UserInfo loginUser) {
        CMSGetDevInfoRequest cmsGetDevInfoRequest = new CMSGetDevInfoRequest(loginUser);
        cmsGetDevInfoRequest.setmOnLine(-1);
        CMSGetDevInfoResponse res = this.<CMSGetDevInfoResponse>sendRequest(cmsGetDevInfoRequest);
        return res != null ? res.getmStatus() : -1;
    }

    public int cmsGetGprsDevInfo(UserInfo loginUser) {
        CMSGprsGetDevRequest  cmsGetDevInfoRequest = new CMSGprsGetDevRequest(loginUser);
        cmsGetDevInfoRequest.setmOnLine(-1);
        CMSGetDevInfoResponse res = this.<CMSGetDevInfoResponse>sendRequest(cmsGetDevInfoRequest);
        return res != null ? res.getmStatus() : -1;
    }

    public int openVideo(int channel, Callback callback) {
        VideoStartRequest request = new VideoStartRequest();
        request.setChannel((byte) channel);
        videoStartResponse = (VideoStartResponse) sendRequest(request);
        if (videoStartResponse != null && videoStartResponse.getStatus() == 0) {
            videoStartResponse.setClient(this);
            videoStartResponse.setCallback(callback);
            videoStartResponse.startReceiveData();
            return 0;
        }
        return -1;
    }

    public void closeVideo(byte channel) {
        if (videoStartResponse != null) {
            videoStartResponse.stopReceiveData();
        }

        Request request = new Request();
        request.setChannel(channel);
        request.setCommand('\u9003');
        sendRequest(request);
    }

    public int cmsSetDevBcfStatus(int bcfctrl,int devType) {
        CMSSetGPRSDevBcfRequest  r = new CMSSetGPRSDevBcfRequest(devType);
        r.setmBcfCtrl(bcfctrl);
        CMSSetDevBcfResponse res = this.<CMSSetDevBcfResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int cmsGetDevBcfStatus(int devType) {

        CMSGetDeviceBcfRequest  r = new CMSGetDeviceBcfRequest(devType);
        CMSGetDeviceBcfResponse res = this.<CMSGetDeviceBcfResponse>sendRequest(r);
        return res != null && res.getRes()!=-1 ? res.getStatus() : -1;
    }

    public int cmsGetAllAlarmCount(EAVSAlarmSearchInfo eavsAlarmSearchInfo,
                                   UserInfo loginUserInfo) {
        CMSGetAllAlarmCountRequest r = new CMSGetAllAlarmCountRequest();
        r.setmUserInfo(loginUserInfo);
        r.setmEavsAlarmSearchInfo(eavsAlarmSearchInfo);
        CMSGetAllAlarmCountResponse res =
                this.<CMSGetAllAlarmCountResponse>sendRequest(r);
        return res != null && res.getStatus() != -1  ? res.getCount() : -1;
    }

    public int cmsGetAllAlarmInfo(EAVSAlarmSearchInfo eavsAlarmSearchInfo,
                                  UserInfo loginUserInfo, int start, int count) {
        CMSGetAllAlarmInfoRequest r = new CMSGetAllAlarmInfoRequest();
        r.setUserInfo(loginUserInfo);
        r.setEavsAlarmSearchInfo(eavsAlarmSearchInfo);
        r.setStartIndex(start);
        r.setCount(count);
        CMSGetAllAlarmInfoResponse res =
                this.<CMSGetAllAlarmInfoResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int sendPtzCommand(int channel, int command) {
        PtzRequest request = new PtzRequest();
        request.setCommand(command);
        request.setChannel((byte) channel);
        sendRequest(request);
        return 0;
    }

    public int startTalk(Callback callback) {
        TalkStartRequest talkStartRequest = new TalkStartRequest();
        TalkStartResponse talkStartResponse = (TalkStartResponse) sendRequest(talkStartRequest);
        if (talkStartResponse != null) {
            if (talkStartResponse.getStatus() == 0) {
                talkStartResponse.setCallback(callback);
                talkStartResponse.startReceiveData();
            }
            return talkStartResponse.getStatus();
        }
        return -1;
    }

    public void stopTalk() {
        TalkEndRequest talkEndRequest = new TalkEndRequest();
        try {
            talkEndRequest.writeObject(dataOut);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void sendTalkData(byte[] data, int len) {
        TalkDataRequest request = new TalkDataRequest();
        request.setData(data, len);
        try {
            request.writeObject(dataOut);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public int cmsGPRSTimeSet(int year , int mon ,int day,int hour ,int min ,int sec) {
        CMSSetGPRSTimeRequest r = new CMSSetGPRSTimeRequest();
        r.setmYear(year);
        r.setmMon(mon);
        r.setmDay(day);
        r.setmHour(hour);
        r.setmMin(min);
        r.setmSec(sec);
        CMSSetGPRSTimeResponse res = this.<CMSSetGPRSTimeResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int cmsIPCGetRecInfo() {
        CMSIPCGetRecRequest  r = new CMSIPCGetRecRequest();
        CMSIPCGetRecResponse res = this.<CMSIPCGetRecResponse>sendRequest(r);
        if(res != null && res.getStatus()==0) {
            DeviceList.getInstance().setmDiskInfo(res.getmDiskInfo());
            DeviceList.getInstance().setmRecInfo(res.getmRecInfo());
            return 0;
        }
        return -1;
    }

    public int  cmsIPCSetRecInfo(RecScheduleInfo recScheduleInfo) {
        CMSIPCSetRecRequest  r = new CMSIPCSetRecRequest();
        r.setmRecInfo(recScheduleInfo);
        CMSIPCSetRecResponse res = this.<CMSIPCSetRecResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int cmsIPCFormatSDCard() {
        CMSIPCFormatRequest  r = new CMSIPCFormatRequest();
        CMSIPCFormatResponse res = this.<CMSIPCFormatResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int cmsIPCTimeSet(byte year , byte mon  ,byte day ,byte hour ,byte min ,byte sec) {
        CMSSetIPCTimeRequest  r = new CMSSetIPCTimeRequest();
        r.setYear(year);
        r.setMonth(mon);
        r.setDay(day);
        r.setHour(hour);
        r.setMinute(min);
        r.setSecond(sec);
        CMSSetGPRSTimeResponse res = this.<CMSSetGPRSTimeResponse>sendRequest(r);
        return res!=null ?   res.getRes() : -1;
    }

    public TimePara cmsGetGPRSTime() {
        CMSGetGPRSTimeRequest  r = new CMSGetGPRSTimeRequest();
        CMSGetGPRSTimeResponse res = this.<CMSGetGPRSTimeResponse>sendRequest(r);
        return res!=null ? res.getmTimePara() : null;
    }

    public int cmsGetIPCWiFiList() {
        CMSGetIPCWiFiRequest r = new CMSGetIPCWiFiRequest();
        CMSGetIPCWiFiResponse res = this.<CMSGetIPCWiFiResponse>sendRequest(r);
        return res!=null ? res.getStatus() : -1;
    }

    public int cmsSetIPCWiFi(int netInterface, WiFiItemInfo wiFiItemInfo) {
        CMSIPCSetWifiRequest r = new CMSIPCSetWifiRequest();
        r.setWiFiItemInfo(netInterface,wiFiItemInfo);
        CMSSetIPCWiFiResponse res = this.<CMSSetIPCWiFiResponse>sendRequest(r);
        return res!=null ? res.getStatus() : -1;
    }

    public WireLessInfo cmsWireLessWXDM() {
        CMSIPCWXDMRequest  r = new CMSIPCWXDMRequest();
        CMSIPCWXDMResponse res = this.<CMSIPCWXDMResponse>sendRequest(r);
        return res!=null && res.getStatus()==0 ? res.getWireLessInfo() : null;
    }

    public int cmsRemoteSet(int devType,int index,byte isEnable,String wirelessCode) {
        CMSRemoteRetRequest r= new CMSRemoteRetRequest(devType);
        r.setmIsEnable(isEnable);
        r.setmRemoteID(wirelessCode);
        r.setmRemoteindex(index);
        CMSRemoteResponse res = this.<CMSRemoteResponse>sendRequest(r);
        return res!=null ? res.getRes() : -1;
    }

    public MainpanelPara cmsGetIPCMainPanel() {
        CMSIPCGetMainPanelRequest r = new CMSIPCGetMainPanelRequest();
        CMSIPCGetMainPanelResponse res = this.<CMSIPCGetMainPanelResponse>sendRequest(r);
        return res!=null  && res.getStatus() ==0 ? res.getMainpanelPara() : null;
    }

    public int cmsSetSysOption(int devType,int buzz0Sound,SysOptionPara sysOptionPara) {
        CMSOptionSetRequest  r = new CMSOptionSetRequest(devType);
        r.setmSysoption(sysOptionPara);
        r.setmBuzz0Sound(buzz0Sound);
        CMSOptionSetResponse res =  this.<CMSOptionSetResponse>sendRequest(r);
        return res!=null ? res.getRes() : -1;
    }

    public int cmsSetZone(int devTyp,int index, PlaneZonePara planeZonePara) {
        CMSZoneSetRequest r = new CMSZoneSetRequest(devTyp);
        r.setPlaneZonePara(index,planeZonePara);
        CMSZoneSetResponse res =  this.<CMSZoneSetResponse>sendRequest(r);
        return res!=null ? res.getRes() : -1;
    }

    public VerInfo cmsGetIPCVersion() {
        CMSGetIPCVersionRequest r = new CMSGetIPCVersionRequest();
        CMSGetIPCVersionResponse res = this.<CMSGetIPCVersionResponse>sendRequest(r);
        return res!=null && res.getStatus() ==0 ? res.getVerInfo() : null;
    }

    public WireLessInfo cmsGetIPCWireLessCode() {
        CMSIPCWXDMRequest r = new CMSIPCWXDMRequest();
        CMSIPCWXDMResponse res = this.<CMSIPCWXDMResponse>sendRequest(r);
        return res  != null ? res.getWireLessInfo() : null;
    }

    public void cmdGetSysPara() {
        CMSIPCGetMainPanelRequest r = new CMSIPCGetMainPanelRequest();
        CMSIPCGetMainPanelResponse res = this.<CMSIPCGetMainPanelResponse>sendRequest(r);
        if(res!=null && res.getStatus()==0) {
            DeviceList.getInstance().setMainpanelPara(res.getMainpanelPara());
        }
    }

    public int  cmsGetIPCNetPara() {
        CMSIPCGetNetRequest  r = new CMSIPCGetNetRequest();
        CMSIPCGetNetResponse res = this.<CMSIPCGetNetResponse>sendRequest(r);
        if(res!=null && res.getStatus()==0) {
            DeviceList.getInstance().setmIPCNetwork(res.getmNetwork());
            return 0;
        }
        return -1;
    }

    public int cmsSetIPCEmail(EmailInfo emailInfo) {
        CMSIPCEmailSetRequest  r = new CMSIPCEmailSetRequest();
        r.setmEmailInfo(emailInfo);
        CMSIPCEmailSetResponse res = this.<CMSIPCEmailSetResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int cmsSetIPCFtp(FtpInfo ftpInfo) {
        CMSIPCSetFtpResquest   r = new CMSIPCSetFtpResquest();
        r.setmFtpInfo(ftpInfo);
        CMSIPCFtpSetResponse res = this.<CMSIPCFtpSetResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public int cmsSetIPCCenter(IPCCenterNetwork ipcCenterNetwork) {
        CMSIPCSetCenterRequest r = new CMSIPCSetCenterRequest();
        r.setmIpcCenter(ipcCenterNetwork);
        CMSIPCSetCenterResponse res = this.<CMSIPCSetCenterResponse>sendRequest(r);
        return res != null ? res.getStatus() : -1;
    }

    public boolean  isStarted() {
        return started;
    }

    public int cmsGetGprsSysPara() {
        CMSGetGprsSysParaRequest r = new CMSGetGprsSysParaRequest();
        CMSGetGprsSysParaResponse res = this.<CMSGetGprsSysParaResponse>sendRequest(r);
        return res!=null ? 0 : -1;
    }

    public int cmsGprsNetset(NetworkPara networkPara) {
         CMSGprsNetSetRequest r = new CMSGprsNetSetRequest();
        r.setmNetwork(networkPara);
        CMSGprsNetSetResponse res = this.<CMSGprsNetSetResponse>sendRequest(r);
        return res != null ? res.getRes() : -1;
    }

    public int cmsGprsTimeSet(int  year ,int mon ,int day ,int hour,int min,int sec) {
         CMSGprsTimeSetRequset r = new CMSGprsTimeSetRequset();
        r.setmYear(year);
        r.setmMon(mon);
        r.setmDay(day);
        r.setmHour(hour);
        r.setmMin(min);
        r.setmSec(sec);
        CMSSetGPRSTimeResponse res = this.<CMSSetGPRSTimeResponse>sendRequest(r);
        return res!=null ? res.getRes() : -1;
    }

    public TimePara cmsGprsTimeGet() {
        CMSGprsTimeGetRequset r = new CMSGprsTimeGetRequset();
        CMSGprsTimeGetResponse res = this.<CMSGprsTimeGetResponse>sendRequest(r);
        return res!=null ? res.getmTimePara() : null;
    }

    public int cmsGprsRemoteSet(String remoteID,int remoteIndex,byte isEnable) {
        CMSGprsRemoteSetRequest r= new CMSGprsRemoteSetRequest();
        r.setmIsEnable(isEnable);
        r.setmRemoteID(remoteID);
        r.setmRemoteindex(remoteIndex);
        CMSGprsRemoteSetRespone res = this.<CMSGprsRemoteSetRespone>sendRequest(r);
        return res!=null ? res.getRes() : -1;
    }

    public int cmsGprsZoneSet(int index, PlaneZonePara planeZonePara) {
        CMSGprsZoneSetRequest r = new CMSGprsZoneSetRequest();
        r.setPlaneZonePara(index,planeZonePara);
        CMSGprsZoneSetResponse res =  this.<CMSGprsZoneSetResponse>sendRequest(r);
        return res!=null ? res.getRes() : -1;
    }

    public int cmsGprsOptionSet(SysOptionPara sysOptionPara) {
        CMSGprsOptionSetRequest  r = new CMSGprsOptionSetRequest();
        r.setmSysoption(sysOptionPara);
        r.setmBuzz0Sound(sysOptionPara.getmCommTestTime());
        CMSGprsOptionSetResponse res =  this.<CMSGprsOptionSetResponse>sendRequest(r);
        return res!=null ? res.getRes() : -1;
    }

    private Socket longSocket ;
    protected void init_socket(){
        if(longSocket != null) {
            try {
                longSocket.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        longSocket = new Socket();
    }

    protected int connect_timeout(String ip,int port,int timeout) {
        if(longSocket!= null) {
            try {
                longSocket.connect(new InetSocketAddress(ip,port),timeout);
            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            }
            try {
                in = new BufferedInputStream(longSocket.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            }
            try {
                out = new BufferedOutputStream(longSocket.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            }
            try {
                longSocket.setSoTimeout(8000);
            } catch (SocketException e) {
                e.printStackTrace();
                return 1;
            }
            dataIn = new ReverseDataInput(new DataInputStream(in));
            dataOut = new ReverseDataOutput(new DataOutputStream(out));
            started = true;
            return 0;
        }
        return 1;
    }

    protected  int send_timeout() {
        UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
        if(userInfo!=null) {
            CMSPingRequest r = new CMSPingRequest();
            r.setUserName(userInfo.getmUserID());
            r.setPassword(userInfo.getmPwd());
            r.setZsUserId(userInfo.getmUserID());
            r.setnType(userInfo.getmType());
            try {
                r.writeObject(dataOut);
                out.flush();
            } catch (IOException e) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    protected int recv_head_timeout(CMSPingResponse response,char command) {
        try {
            response.readObject(dataIn);
            response.getCommand();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }

    protected int process_alarm(CMSPingResponse response) {
        AlarmStatus status = new AlarmStatus();
        AlarmCompleteInfo info = response.getInfo();
        status.setCh(info.alarmInfo.nChannel);
        alarmListener.onAlarm(status);
        return 0;
    }

    // 处理巡查信息
    private int mLastOptTime=0;
    protected synchronized void process_rq_time_report() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        System.out.print("homemp min: "+min+"sec: "+sec);
        int curHM = hour*3600+min*60+sec;

        if(curHM>=mLastOptTime+30 || curHM<mLastOptTime) {
            mLastOptTime=curHM;
            int listSize = DeviceList.getInstance().getSize();
            for(int i=0; i<listSize;i++) {
                DevRegInfo devRegInfo = DeviceList.getInstance().get(i);
                if (devRegInfo==null)
                    return;
                String devname = devRegInfo.getSzUserName();
                // 只有巡查对象才做相关操作
                if (devname.contains("rq:")) {
                    int reportHM = devRegInfo.getmReportHour()*3600 + devRegInfo.getmReportMin()*60;
                    if(curHM>=reportHM && curHM<reportHM+60) {
                        if(devRegInfo.ismIsEnableReport()) {
                            alarmListener.onRQReport(devRegInfo, devRegInfo.getnIsOnline());
                        }
                    }
                }
            }
        }
    }

    private AlarmListener alarmListener;
    public void registerAlarmListener(AlarmListener al) {

        alarmListener = al;

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        mLastOptTime=hour*3600+min*60+sec;
        Thread thread_timer = new Thread(new Runnable() {
            @Override
            public void run() {
                while(true) {
                    process_rq_time_report();
                    try {
                        Thread.sleep(1000*10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        );
        thread_timer.start();

        Thread thread_online =
                new Thread() {
                    @Override
                    public void run() {
                        while (true) {
                            UserInfo userInfo = DeviceList.getInstance().getLoginUserInfo();
                            if (userInfo!=null) {
                                init_socket();
                                if(0==connect_timeout(MPNetUtil.cmsIP,7978, 1000*10)) {
                                    android.util.Log.d("zenvenex", "connect cms success");
                                    while(true) {
                                        process_rq_time_report();

                                        if(0==send_timeout()) {
                                            android.util.Log.d("zenvenex","send cms heart beat success");
                                            while(true) {
                                                CMSPingResponse response = new CMSPingResponse();
                                                char command='\0';
                                                if (1 == recv_head_timeout(
                                                        response, command)) {
                                                    android.util.Log.d("zenvenex","recv cms heart beat failure");
                                                    break;
                                                }
                                                if (response.getCommand() == cmd.CMD_CMS_HEART_BEAT) {
                                                    android.util.Log.d("zenvenex","recv cms heart beat success");
                                                    continue;
                                                }
                                                if (response.getCommand() == '\u1098') {
                                                    android.util.Log.d("zenvenex","recv cms alarm  success");
                                                    AlarmCompleteInfo info = response.getInfo();
                                                    alarmListener.onAlarmEx(info);
                                                    continue;
                                                }
                                                if (response.getCommand() == cmd.CMD_FDBJ_DEV_UPLOAD_ALARMMSG) {
                                                    android.util.Log.d("zenvenex","recv cms alarm  success");
                                                    FDBJ_AlarmCompleteInfo info = response.getInfo_fdbj();
                                                    alarmListener.onAlarmFdbj(info);
                                                    continue;
                                                }
                                                if (response.getCommand() == '\u0005') {
                                                    android.util.Log.d("zenvenex","recv cms dev info");
                                                    DevRegInfo devinfo =  response.getDevinfo();
                                                    alarmListener.onDevRegInfo(devinfo);
                                                }
                                            }
                                        } else {
                                            android.util.Log.d("zenvenex","send cms heart beat failure");
                                            break;
                                        }
                                    }
                                } else {
                                    android.util.Log.d("zenvenex","connect cms failure");
                                    try {
                                        sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                };
        thread_online.start();
    }
}
