/*
 * Holds the numeric codes of a device and server protocol as static fields: 16-bit command words,
 * one-byte channel and sub-command codes, port numbers, broadcast addresses and field lengths.
 * Command words are typed char, so values above 0x7FFF such as 0xA800 stay positive (43008) and
 * fit without a cast. The byte codes at 0xA0 and above need an explicit cast and read back as
 * negative numbers. Several command words share a value across groups, so a value alone does not
 * always name one command.
 */
package com.rd.homempaj.util;

/**
 * Has no methods or instance state; every member is static and is read through the class name.
 */
public class cmd {

    public static final String CMD_BroadCast_IP_224 = "224.0.0.1";
    public static final String CMD_BroadCast_IP_255 = "255.255.255.255";


    //    1000 客户端登陆服务器
    //    1001 客户端退出服务器
    //    1002 心跳包
    //    1003 客户端获取设备树列表

    public static final char CMD_CMS_LOGIN_IN  = 0x1000;
    /**
     * The 0x1000 to 0x1003 block runs in order: login, logout, heartbeat, device-tree list.
     */
    public static final char CMD_CMS_LOGIN_OUT  = 0x1001;
    public static final char CMD_CMS_HEART_BEAT  = 0x1002;
    public static final char CMD_CMS_GET_DEV_LIST  = 0x1003;
    /**
     * The trailing pairs give the high and low byte of each word, so 0xA800 splits into 0xA8 then
     * 0x00 when written high byte first.
     */
    public static final char CMD_CMS_SET_BCF_STATUS  = 0xA800; //A8 00
    public static final char CMD_CMS_READ_BCF_STATUS  = 0x9810; //98 10
    /**
     * Same value, 0xA600, as CMD_S_NTP, so a received word of 0xA600 cannot by itself tell the two
     * apart.
     */
    public static final char CMD_CMS_SET_IPC_TIME  = 0xA600; //A6 00
    public static final char CMD_CMS_SET_IPC_PARAM  = 0xA100; //A1 00
    public static final char CMD_CMS_GET_IPC_PARAM  = 0x9100; //91 00
    public static final char CMD_CMS_GET_ALL_ALARM_INFO  = 0x1090; //10 90H 113开头	获取报警信息
    public static final char CMD_GET_ALL_ALARM_COUNT  = 0x1091; //10 91	获取报警总数量


    public static final char CMD_START_VIDEO  = 0x90A2; //90 A2	开启设备视频求助视频端口
    /**
     * Shares 0x9003 with CMD_STOP_MAIN_VIDEO while the start codes differ (0x90A2 here, 0x9002 for
     * the main stream); both are final, so putting both as case labels in one switch does not
     * compile.
     */
    public static final char CMD_STOP_VIDEO  = 0x9003; //90 03	关闭设备视频求助视频端口

    public static final int CMD_RQ_DirectLink_Port  = 7845;
    /**
     * Not final, unlike its neighbours, so any code can reassign it, and it is not a constant
     * expression, which keeps it out of switch case labels; the same holds for the other non-final
     * fields below.
     */
    public static char CMD_BRAODCAST_CFG  = 0x4002;


    public static final char CMD_FDBJ_DEV_UPLOAD_ALARMMSG = 0x3A07; //3A 07	组合协议:设备上传报警信息 CMS
    public static char CMD_FDBJ_DEV_GET_PARAM  = 0x3A05; //3A 05	组合协议:获取设备参数
    public static char CMD_FDBJ_CLIENT_GET_ALLCOMUSER  = 0x3B02; //3B02	组合协议:获取所有通讯用户
    public static char CMD_S_NTP  = 0xA600; //A6 00	设置设备参数
    //    3C31	组合协议:获取防拆探测器报警	无数据部分
    public static final char MSG_CLIENT_GET_DOORALARM_PARAM  = 0x3C31;
    public static final char MSG_CLIENT_SET_DOORALARM_PARAM  = 0x3C30;
    public static char CMD_SET_SYSPARAM  = 0x3A04;
    public static final char CMD_GPRS_DirectLink  = 0x2002;  //通过GPRS服务器连接设备
    public static final char CMD_IPC_DirectLink  = 0x2001;  //共通IP连接设备
    /**
     * These one-byte sub-codes number 0x01 to 0x0A in sequence and, being non-final, can be
     * changed at runtime.
     */
    public static byte CMD_CHANNEL_SET_REMOTE  = 0x01;
    public static byte CMD_CHANNEL_SET_PASSWORD  = 0x02;
    public static byte CMD_CHANNEL_SET_NET  = 0x03;
    public static byte CMD_CHANNEL_GET_TIME  = 0x04;
    public static byte CMD_CHANNEL_SET_TIME  = 0x05;
    public static byte CMD_CHANNEL_SET_ZOONE  = 0x06; //防区 类型 ，子码，输入中心码，手机，防区状态
    public static byte CMD_CHANNEL_SET_SYSOPTION  = 0x07;
    public static byte CMD_CHANNEL_GET_VERSION  = 0x08;
    public static byte CMD_CHANNEL_GET_BCFSTATUS  = 0x09;
    public static byte CMD_CHANNEL_SET_BCFSTATUS  = 0x0A;

    // //////////////IPC端口功能号///////////////////////
    public static final int CMD_IPC_DirectLink_Port  = 6068;
    public static final char CMD_START_MAIN_VIDEO  = 0x9002;
    public static final char CMD_STOP_MAIN_VIDEO  = 0x9003;

    //IPC参数通道

    public static final byte IPC_CHANNEL_NET_PARAM  = (byte) 0xA1;
    /**
     * Each channel value exceeds 127, so the cast stores it as a signed byte: 0xAB becomes -85.
     * Comparing it with the int 0xAB fails unless the byte is masked with 0xFF first.
     */
    public static final byte IPC_CHANNEL_FTP  = (byte) 0xAB;
    public static final byte IPC_CHANNEL_CENTER  = (byte) 0xAC;
    public static final byte IPC_CHANNEL_EMAIL  = (byte) 0xAA;
    public static final byte IPC_CHANNEL_FORMAT_DISK  = (byte) 0xA8;
    public static final byte IPC_CHANNEL_REC_INFO  = (byte) 0xA7;
    public static final byte IPC_CHANNEL_SYS_INFO  = (byte) 0xA6;
    public static final byte IPC_CHANNEL_NETWORK_EX  = (byte) 0xA9;
    public static final byte IPC_CHANNEL_MAINPANEL_INFO  = (byte) 0xA5;
    public static final byte IPC_CHANNEL_WXDM  = (byte) 0xA2;
    public static final byte IPC_CHANNEL_REMOTE_INFO  = (byte) 0xA3;
    public static final byte IPC_CHANNEL_ZONE_INFO  = (byte) 0xA4;
    public static final byte IPC_CHANNEL_VERSION  = (byte) 0xA0;


    /**
     * The 0x91xx space is split: 0x9100 to 0x9105 and 0x9130 are UDP search and setup words,
     * 0x9110 to 0x911B are reads and 0x9120 to 0x9128 are writes; 0x9100 also equals
     * CMD_CMS_GET_IPC_PARAM.
     */
    public final static char RL_CMD_UDP_SEARCH_DEVICE = 0x9100;
    public final static char RL_CMD_UDP_LOGIN_DEVICE = 0x9101;
    public final static char RL_CMD_UDP_WRITE_MCU_ID = 0x9102;
    public final static char RL_CMD_UDP_READ_MCU_ID = 0x9103;
    public final static char RL_CMD_UDP_START_WXDM = 0x9104;
    public final static char RL_CMD_UDP_SET_IP = 0x9105;
    public final static char RL_CMD_UDP_Read_KEY_CONFIG = 0x9130;

    //3.1.1. 读配置命令字（命令字：0x9110）
    public static final char RL_CMD_READ_BASE_CONFIG = 0x9110;
    //3.1.2. 读外接模块配置命令字（命令字：0x9111）
    public static final char RL_CMD_READ_EXT_CONFIG = 0x9111;
    //3.1.3. 读报警交换机配置命令字（命令字：0x9112）
    public static final char RL_CMD_READ_ALARM_CONFIG = 0x9112;
    //3.1.4. 读取版本号（命令字：0x9113）
    public static final char RL_CMD_READ_VERSION = 0x9113;
    //3.1.5. 读取时间（命令字：0x9114）
    public static final char RL_CMD_READ_TIME = 0x9114;
    //3.1.6. 主机防区状态查询（命令字：0x9115）
    public static final char RL_CMD_READ_BASE_ZONE_STATUS = 0x9115;
    //3.1.7. 外接模块防区状态查询（命令字：0x9116）
    public static final char RL_CMD_READ_EXT_ZONE_STATUS = 0x9116;
    //3.1.8. 日志个数查询（命令字：0x9117）
    public static final char RL_CMD_READ_LOG_COUNT = 0x9117;
    //3.1.9. 日志内容查询（命令字：0x9118）
    public static final char RL_CMD_READ_LOG_INFO = 0x9118;
    //3.2.1. 写配置命令字
    public final static char RL_CMD_WRITE_NET_CONFIG = 0x9120;//写网络参数
    public final static char RL_CMD_WRITE_BASEZONE_CONFIG = 0x9121;//写主机防区参数
    public final static char RL_CMD_WRITE_EXT_CONFIG = 0x9122;//写外接模块防区参数
    public final static char RL_CMD_WRITE_ALARM_CONFIG = 0x9123;//写报警交换机防区参数
    public final static char RL_CMD_WRITE_TIME= 0x9124;//写时间
    public final static char RL_CMD_WRITE_DEFAULT_CONFIG= 0x9125;//恢复出厂设置
    /**
     * Reads continue past 0x9118 with 0x9119, 0x911A and 0x911B, so the read block stays
     * contiguous even though these lines sit among the writes.
     */
    public final static char RL_CMD_READ_BCF_STATUS= 0x9119;// 读取中心状态值
    public final static char RL_CMD_WRITE_BCF_STATUS= 0x9126;// 写入中心状态
    public final static char RL_CMD_WRITE_JDQ_STATUS= 0x9127;// 写入继电器状态
    public final static char RL_CMD_WRITE_JDQ_ATTR=  0x9128;// 写入继电器属性
    public final static char RL_CMD_READ_JDQ_ATTR=  0x911A;// 读继电器属性
    //读继电器状态（命令字：0x911B）
    public final static char  RL_CMD_READ_JDQ_STATUS=    0x911B;


    /////////长度字段的定义
    public final static char RL_LEN_DEV_PSW = 16;
    /**
     * Lengths are typed char but widen to int in arithmetic, so 16 + 16 + 32 gives the int 64 when
     * sizing a buffer.
     */
    public final static char RL_LEN_DEV_ID = 16;
    public final static char RL_LEN_IPV4 = 32;
    public final static char RL_LEN_DEV_SUB_TYPE = 16;


    ///客户端传递过来的消息

    //    1122	客户端添加反馈信息	56Byte
    // 用户ID(32) 反馈信息(24)
    public static final char MSG_CLIENT_ADD_FEEDBACK_INFO = 0x1122;

    //    1123	客户端修改反馈信息
    // 用户ID(32) 反馈信息(24) 索引编号(4)
    public static final char MSG_CLIENT_MODIFY_FEEDBACK_INFO = 0x1123;


    //    1124	客户端获取反馈个数	32Byte
    // 用户ID(32)
    public static final char MSG_CLIENT_GET_FEEDBACK_COUNT = 0x1124;

    //    1125	客户端获取反馈信息	36Byte
    // 用户ID(32) 读取反馈索引编号(4)
    public static final char MSG_CLIENT_GET_FEEDBACK_INFO = 0x1125;

    //    1128	客户端获取广告编号
    public static final char MSG_CLIENT_GET_ADVERTISE_COUNT = 0x1128;

    //    1129	客户端获取广告信息	20Byte
    // 广告编号(4)(读取指定索引编号广告)
    // 服务器返回：	广告编号(4) 广告信息(16)
    public static final char MSG_CLIENT_GET_ADVERTISE_INFO = 0x1129;
    /**
     * Notice count and notice info follow each other at 0x1143 and 0x1144, apart from the feedback
     * and advertising words at 0x1122 to 0x1129.
     */
    public static final char MSG_CLIENT_GET_TONGZHI_COUNT = 0x1143;
    public static final char MSG_CLIENT_GET_TONGZHI_INFO = 0x1144;


    /**
     * The phone-account words run 0x3C04 to 0x3C11 with gaps at 0x3C0A, 0x3C0B, 0x3C0E and 0x3C0F,
     * which no field here defines.
     */
    public static final char MSG_UDP_GET_DAD_ACCOUNT  = 0x4014;
    public static final char MSG_CLIENT_PHONE_ACCOUNT_REG= 0x3C04;
    public static final char MSG_CLIENT_PHONE_GET_ACCOUNT_PSW= 0x3C05;
    public static final char MSG_CLIENT_PHONE_LINK_DEVICE= 0x3C06;
    public static final char MSG_CLIENT_PHONE_SHARE_DEVICE= 0x3C07;

    public static final char MSG_CLIENT_PHONE_UNLINK_DEVICE= 0x3C08;
    public static final char MSG_CLIENT_PHONE_ACCOUNT_LOGIN= 0x3C09;
    public static final char MSG_CLIENT_PHONE_GET_LINKDEVICE_LIST= 0x3C0C;
    public static final char MSG_CLIENT_PHONE_GET_SHARE_INFO= 0x3C0D;

    public static final char MSG_CLIENT_PHONE_DEL_SHARED_USER= 0x3C10;
    public static final char MSG_CLIENT_PHONE_MODIFY_DEV_NAME= 0x3C11;

}
