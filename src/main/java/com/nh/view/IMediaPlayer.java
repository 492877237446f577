package com.nh.view;

public interface IMediaPlayer {
	public enum NHMediaEvent {
		StartSuccess,		/* 开始播放成功 */
		ConnectSuccess,		/* 网络连接成功 */
		SendReqErr,			/* 发送请求消息失败 */
		CmsAckErr,			/* CMS回复错误 */
		ConnectErr,			/* 网络连接失败 */
		LinkOut,			/* 网络断开 */
		End,				/* 播放结束*/

		Audio_StartSuccess,		/* 开始播放成功 */
		Audio_ConnectSuccess,	/* 网络连接成功 */
		Audio_SendReqErr,		/* 发送请求消息失败 */
		Audio_CmsAckErr,		/* CMS回复错误 */
		Audio_ConnectErr,		/* 网络连接失败 */
		Audio_LinkOut,			/* 网络断开 */
		Audio_End,				/* 播放结束 */
	}
	
	public enum MediaStreamType {
		MediaCif,
		MediaD1,
		Media720P,
		Media960H,
		Media1080P
	}
		
	public void onMediaEvent(int chn, MediaStreamType type, NHMediaEvent event);  // 当前码流事件
	
	public void onAudioEvent(NHMediaEvent event); // 对讲事件
	
	public int onSendAudio(byte[] sendBuf);  // 请求发送对讲数据
	
	public void onMediaData(int chn, MediaStreamType type, byte[] buf, int dataType);  // 当前码流数据

	public void onAudioData(byte[] buf, int size);  // 对讲码流数据
}
