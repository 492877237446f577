/*
 * Talks to NAD devices over UDP in three ways: a multicast search that fills DeviceList with
 * discovered devices, a multicast set-IP request that collects a result code from whichever
 * devices answer, and many blocking single-request methods. Each single-request method sends one
 * serialized request to devIP and returns the result code from one reply. The search runs on two
 * background threads. startSearchNADList prepares the multicast socket, the request packet and the
 * loop flag, then starts run() on this same instance. run() sends the request and keeps receiving
 * until stopSearchNad clears the flag and closes the socket. All the single-request methods share
 * the socket field and bind the fixed local port SEARCH_NAD_PORT, so they must run one at a time;
 * each blocks up to its timeout and returns -1 when no usable reply arrives.
 */
package com.rd.homempaj.network;

import com.rd.homempaj.data.DeviceList;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * An instance holds the state of one search session and one set-IP session at a time. The Runnable
 * side is the search receiver, which startSearchNADList starts on a new thread against this same
 * instance.
 */
public class MPUDPClient
                        implements Runnable
{
    /**
     * GetDadAccount sends its request to this port on the device and binds its own socket to
     * dadRemoteUdpPort. All these ports are public mutable statics, so changing one affects every
     * later call on every instance.
     */
    public static int dadLocalUdpPort = 10240;
    /**
     * Local port that GetDadAccount binds for each attempt, so the device's reply must come back
     * to this port number.
     */
    public static int dadRemoteUdpPort = 10280;
    
	/**
	 * Device-side port. The search and setNadIP multicast requests go to this port of the group.
	 * Every single-request method both sends to this port on devIP and binds its own socket to the
	 * same number locally, so normally only one such socket can hold it at a time.
	 */
	public static int SEARCH_NAD_PORT = 7845;
	/**
	 * Local port of the search multicast socket; run() reads the device replies to the search from
	 * it.
	 */
	public static int SEARCH_NAD_LOCAL_PORT  =8060;
	/**
	 * Local port of the setNadIP multicast socket, where setNadIP reads the replies to its
	 * request.
	 */
	public static int SET_NAD_IP_PORT =  8061;
	public static String BROADCAST_IP_224 = "224.0.0.1";

	//用于局域网搜索网上设备
	private byte[] searchNadRecvBuff = new byte[RL_DevCapacityAttr_S.getSize() + Header.getSize()];
	/**
	 * Single socket shared by the single-request methods and GetDadAccount. Each method creates
	 * it, uses it for one exchange, then closes and nulls it in finally. Overlapping calls would
	 * overwrite this field, and one call's finally would close the other's socket.
	 */
	private DatagramSocket socket = null;
	/**
	 * Search request packet addressed to the group at SEARCH_NAD_PORT; startSearchNADList builds
	 * it and run() sends it once.
	 */
	private DatagramPacket searchOutPacket = null;
	/**
	 * Reused for every search receive, so each reply overwrites searchNadRecvBuff and must be
	 * parsed before the next receive call.
	 */
	private DatagramPacket searchInPacket = new DatagramPacket(searchNadRecvBuff,searchNadRecvBuff.length);
	/**
	 * Multicast socket of the current search. stopSearchNad closes it to end the receiver, while
	 * run() keeps its own reference taken when it starts.
	 */
	private MulticastSocket searchNadSocket = null;
	/**
	 * Group address of the search, kept because stopSearchNad and run() both need it for
	 * leaveGroup.
	 */
	private InetAddress searchNadAddress = null;
	//用于设置局域网ip地址
	private byte[] setNadRecvBuff = new byte[Header.getSize() + 4];
	/**
	 * Set-IP request packet, rebuilt by every setNadIP call.
	 */
	private DatagramPacket setNadOutPacket = null;
	/**
	 * Receive packet over setNadRecvBuff, which is exactly a header plus 4 bytes; the reply check
	 * in setNadIP depends on that size.
	 */
	private DatagramPacket setNadInPacket = new DatagramPacket(setNadRecvBuff,setNadRecvBuff.length);
	/**
	 * Multicast socket of the latest setNadIP call; each call tries to close the previous one
	 * before opening its own on SET_NAD_IP_PORT.
	 */
	private MulticastSocket setNadNadSocket = null;
	/**
	 * Group address used by setNadIP for joining, sending and the leaveGroup in its finally block.
	 */
	private InetAddress setNadAddress = null;
	/**
	 * Loop flag of setNadIP. In this class it is set false only at the start of setNadIP, so its
	 * receive loop ends only through an exception, normally the 10 s timeout.
	 */
	private boolean bRecvsetNadList = false;
	/**
	 * Keeps run() receiving. The setup thread sets it true before run() starts; stopSearchNad or a
	 * failed send clears it.
	 */
	private boolean bRecvSearchNadList = false;
	/**
	 * 开始搜索网上设备状态
	 */
	public int startSearchNADList()
	{
		// Always 0. The method returns as soon as the setup thread starts, before any socket
		// exists, so failures inside that thread are only printed and results appear in DeviceList
		// over time.
		int res = 0;
		// Ends any previous search first by clearing its flag and closing its socket. That happens
		// on the caller's thread before the new thread is started, so the old socket is released
		// before a new one is bound to SEARCH_NAD_LOCAL_PORT.
		stopSearchNad();
		
		// Socket setup runs off the caller's thread; the second thread started at the end does the
		// sending and receiving.
		new Thread(new Runnable()
		{
			
			@Override
			public void run() 
			{
				try 
				{
					// Clears earlier results so the list holds only devices that answer this
					// search.
					DeviceList.getInstance().resetSearchNADList();
					
					// Binding SEARCH_NAD_LOCAL_PORT decides where device replies arrive; the
					// request itself goes to SEARCH_NAD_PORT on the group.
					searchNadSocket = new MulticastSocket(SEARCH_NAD_LOCAL_PORT);
					searchNadAddress = InetAddress.getByName(BROADCAST_IP_224);
					searchNadSocket.joinGroup(searchNadAddress);
					// The argument means disable, so false leaves loopback of this host's own
					// multicast packets requested on; the platform treats this only as a hint.
					searchNadSocket.setLoopbackMode(false);
					
					// Destination group and port are fixed here; the payload is attached by
					// setData a few lines below, which also sets the packet length to the whole
					// buffer.
					searchOutPacket = new DatagramPacket(new byte[0],0,searchNadAddress,SEARCH_NAD_PORT);
					
					// Send buffer is sized by the request's getSize and sent in full.
					byte[] sendBuf = new byte[UDPSearchNADListRequest.getSize()];
					new UDPSearchNADListRequest().WriteToByteArray(sendBuf, 0);
					searchOutPacket.setData(sendBuf);
					
					// Must be true before run() starts, or its while loop would exit at once
					// without receiving any reply.
					bRecvSearchNadList = true;
					
					// run() reads searchNadSocket and searchOutPacket, so it is started only after
					// both have been set above.
					new Thread(MPUDPClient.this).start();
				} 
				catch (Exception e) 
				{
					// Setup failures such as a bind, join or host-lookup error are only printed.
					// When one happens before the flag is set, the flag stays false and no
					// receiver thread is started.
					e.printStackTrace();
				}
			}
		}).start();		
		
		return res;
	}
	
	/**
	 * When no search has been set up, this only clears the flag.
	 */
	public void stopSearchNad()
	{
		// Cleared before closing, so run() stops looping even when it is between receives rather
		// than blocked in one.
		bRecvSearchNadList = false;
		if (null != searchNadSocket && null != searchNadAddress) 
		{
			try 
			{
				// The fields are not nulled, so a later call repeats leaveGroup on the already
				// closed socket, and the resulting exception is only printed.
				searchNadSocket.leaveGroup(searchNadAddress);
				searchNadSocket.close();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取JP网络配置
	 * @param devIP 设备IP地址
	 * @return -1网络或通信故障，否则为设备返回的结果
	 */
	public int getJPConfig(String devIP)
	{
	    // Stays -1 unless a reply of exactly the expected size arrives; timeouts, bind failures
	    // and unknown hosts all leave it at -1.
	    int res = -1;
	    
	    try
	    {
	        // Pattern shared by the single-request methods below: serialize a request into a
	        // buffer of its fixed size, send it to devIP at SEARCH_NAD_PORT, wait for one reply
	        // and return the result code it carries.
	        UDPJPGetNetworkRequest request = new UDPJPGetNetworkRequest();
            byte[] sendBuff = new byte[UDPJPGetNetworkRequest.getSize()];
            request.WriteToByteArray(sendBuff, 0);
            // The receive buffer is exactly the response size, so receive cuts a longer datagram
            // to this length, and it then passes the length check below.
            byte[] recvBuff = new byte[UDPJPGetNetworkResponse.getSize()];
            
            // Bound to the same local port number as the device port. While another socket holds
            // that port, creating this one normally fails with a SocketException and the method
            // returns -1.
            socket = new DatagramSocket(SEARCH_NAD_PORT);
            // With 10 s and no reply, receive throws SocketTimeoutException, an IOException, so
            // the caller waits that long before getting -1.
            socket.setSoTimeout(10000);
            
            // Starts as an empty packet; setData below attaches the request bytes and sets the
            // length to the full buffer.
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            // Only one datagram is read: the first one that reaches this local port is parsed as
            // the reply.
            socket.receive(inPacket);
            // Shorter replies are not parsed. For example, a 10-byte datagram against a 12-byte
            // response size leaves res at -1.
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPJPGetNetworkResponse response = new UDPJPGetNetworkResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                // Of the parsed response, only getRes() leaves this method.
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            // Also catches runtime errors thrown while serializing or parsing, so such failures
            // reach the caller only as -1.
            e.printStackTrace();
        }
	    finally
        {
            // Closes and clears the shared field so the next method can bind SEARCH_NAD_PORT
            // again.
            if(socket!=null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}

	/**
	 * Asks the device at dstIP for its account record, trying up to five times with a 3 s timeout
	 * each. It returns 0 and stores the record in DeviceList on the first full-size reply,
	 * otherwise -1 after up to five timeouts, roughly 15 s.
	 */
	public int GetDadAccount(String dstIP)
	{
	    // Here res is only a success marker: 0 once an account is stored, -1 otherwise. No device
	    // result code is read.
	    int res = -1;
	    
	    UDPGetDadAccountRequest udpGetDadAccountRequest = new UDPGetDadAccountRequest();
        byte[] sendBuff = new byte[UDPGetDadAccountRequest.getSize()];
        // The request is serialized once and the same bytes are resent on every attempt.
        udpGetDadAccountRequest.WriteToByteArray(sendBuff, 0);
        // Expects a header followed by one account record. For example, an 8-byte header and a
        // 20-byte record would require a reply of exactly 28 bytes.
        byte[] recvBuff = new byte[RL_DadAccount_S.getSize() + Header.getSize()];
        
        // Stops after five attempts or as soon as res becomes 0. Exceptions inside an attempt are
        // caught within it, so the next attempt still runs.
        for(int i = 0; i< 5 && res != 0; i++)
        {
            // Cleared at the start of every attempt, so after a failed call DeviceList reports no
            // valid account even if an earlier call had stored one.
            DeviceList.getInstance().mIsDadAccountValidate = false;
            try
            {
        	    // Each attempt opens a fresh socket on dadRemoteUdpPort and sends to
        	    // dadLocalUdpPort; the finally block closes it before the next attempt binds
        	    // again.
        	    socket = new DatagramSocket(dadRemoteUdpPort);
        	    socket.setSoTimeout(3000);
        	    
        	    DatagramPacket outPacket = new DatagramPacket( new byte[0], 0, 
        	            InetAddress.getByName(dstIP), dadLocalUdpPort);
        	    DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
        	    
        	    outPacket.setData(sendBuff);
        	    socket.send(outPacket);
        	    socket.receive(inPacket);
        	    if(inPacket.getLength() == recvBuff.length)
        	    {
        	        RL_DadAccount_S rl_dadAccount_s = new RL_DadAccount_S();
                    // The record begins after the header, so parsing starts at offset
                    // Header.getSize(); the header bytes are not examined here.
                    rl_dadAccount_s.ReadFromByteArray(recvBuff,Header.getSize());
                    
                    // The flag and the account are set together, just before res = 0 ends the
                    // retries.
                    DeviceList.getInstance().mIsDadAccountValidate = true;
                    DeviceList.getInstance().setmDadAccount(rl_dadAccount_s);
                    res = 0;
        	    }
            }
            catch (SocketException e)
            {
                e.printStackTrace();
            }
            catch (UnknownHostException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(socket != null)
                {
                    socket.close();
                    socket = null;
                }
            }
        }
	    return res;
	}
	
	/**
	 * 登录NAD设备。
	 * @param rl_devAccountAttr_s 设备用户的账号信息
	 * @param devIP  设备的IP地址
	 * @return -1 表示登陆超时或通信故障，否则为设备返回的结果
	 */
	public int loginNadDevice(RL_DevAccountAttr_S rl_devAccountAttr_s, String devIP)
	{
	    // Same exchange as getJPConfig with a 10 s timeout; returns the device's login result, or
	    // -1 when no full-size reply arrives.
	    int res = -1;
	    
	    try
	    {
	        UDPNADLoginDevRequest request = new UDPNADLoginDevRequest();
	        // Must be set before WriteToByteArray below, since the bytes sent are exactly those
	        // written there.
	        request.setRl_devAccountAttr_s(rl_devAccountAttr_s);
	        byte[] sendBuff = new byte[UDPNADLoginDevRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADLoginDevResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            // The login counts as answered only when the reply has exactly
            // UDPNADLoginDevResponse's size; otherwise the caller gets -1, the same as for a
            // timeout.
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADLoginDevResponse response = new UDPNADLoginDevResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
	    {
	        if(socket != null)
            {
                socket.close();
                socket = null;
            }
	    }
	    
	    return res;
	}
	
	/**
	 * Search receiver that startSearchNADList runs on its own thread. It needs searchNadSocket and
	 * searchOutPacket to be set; called directly before any search, it throws on the null socket.
	 */
	@Override
	public void run() 
	{
		// Local copy of the socket. A later search reassigns the field, but this thread keeps
		// sending, receiving and closing only its own socket.
		MulticastSocket recvSocket = searchNadSocket;
		try {
			// The request is sent once per search; every device answering during the loop is
			// collected, and nothing is resent.
			recvSocket.send(searchOutPacket);
		} catch (IOException e) {
			// A failed send clears the flag, so the loop below is skipped and the thread ends; the
			// socket stays open until stopSearchNad closes it.
			bRecvSearchNadList = false;
			e.printStackTrace();
		}
		
		// bRecvSearchNadList is cleared by stopSearchNad or by a failed send. Closing the socket
		// in stopSearchNad makes the blocked receive throw, which ends the waiting loop.
		while (bRecvSearchNadList) 
		{
			try 
			{
				// No timeout is set on this socket, so the call blocks until a datagram arrives or
				// the socket is closed.
				recvSocket.receive(searchInPacket);
				
				//接受的数据包是正的，
				if (searchInPacket.getLength() % (RL_DevCapacityAttr_S.getSize()+Header.getSize()) == 0
								&& 0 != searchInPacket.getLength() ) 
				{
					// Accepted lengths are nonzero multiples of header plus record, and
					// searchNadRecvBuff holds exactly one of each, so only a full-size reply
					// passes. With an 8-byte header and a 40-byte record, the buffer is 48 bytes:
					// 48 passes, 24 fails, and the loop runs 48/40 = 1 time, reading the record at
					// offset 8.
					for (int i = 0; i < searchInPacket.getLength() / RL_DevCapacityAttr_S.getSize(); i++) 
					{
						RL_DevCapacityAttr_S rl_devCapacityAttr_s = new RL_DevCapacityAttr_S();
						// Records are read from the shared receive buffer at the header size plus
						// i record sizes, so parsing must finish before the next receive
						// overwrites the buffer.
						rl_devCapacityAttr_s.ReadFromByteArray(searchNadRecvBuff, Header.getSize()+RL_DevCapacityAttr_S.getSize() * i);
						// Each reply is inserted as soon as it is parsed, so the DeviceList
						// contents grow while the search is still running.
						DeviceList.getInstance().insertSearchNadItem(rl_devCapacityAttr_s);
					}
				}
				
				
			} 
			catch (Exception e)
			{
				// This socket has no timeout, so exceptions here come from the socket being closed
				// or from parsing above; a single malformed reply ends the search the same way.
				e.printStackTrace();
				
				// Every receive failure closes this thread's own socket and ends the loop,
				// including the one caused by stopSearchNad. Leaving a group on a socket that is
				// already closed throws, and that exception is only printed.
				if (null != recvSocket) 
				{
					try 
					{
						recvSocket.leaveGroup(searchNadAddress);
						recvSocket.close();
					} catch (IOException e1) 
					{
						e1.printStackTrace();
					}
				}
				// Leaves the loop even while the flag may still be true, because this thread's
				// socket is now closed.
				break;
			}			
		}		
	}
	
	/**
	 * 获取Fdbj参数
	 * @param devIP  网络设备IP
	 * @return //-1网络或通信故障
	 */
	public int getFdbjPara(String devIP)
	{
	    // Same single-request exchange as getJPConfig with a 10 s timeout and no request
	    // parameters; returns the device's result code or -1.
	    int res = -1;
	    
	    try
	    {
	        UDPNADGetFdbjParaRequest request = new UDPNADGetFdbjParaRequest();
	        byte[] sendBuff = new byte[UDPNADGetFdbjParaRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADGetFdbjParaResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetFdbjParaResponse response = new UDPNADGetFdbjParaResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 获取无线地址码
	 * @param devIP  网络设备IP
	 * @return -1网络或通信故障 
	 */
	public int getNadWXDMCode(String devIP)
	{
	    // Uses a 15 s timeout, the longest single receive timeout in this class, so a silent
	    // device blocks the caller up to 15 s before -1 is returned.
	    int res = -1;
	    
	    try
	    {
	        // The request carries no parameters from the caller; the reply is accepted only at
	        // exactly UDPNADStartWXDMResponse's size.
	        UDPNADStartWXDMRequest request = new UDPNADStartWXDMRequest();
	        byte[] sendBuff = new byte[UDPNADStartWXDMRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADStartWXDMResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(15000);
	        
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADStartWXDMResponse response = new UDPNADStartWXDMResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 获取外接防区状态
	 * @param devIP 网络设备IP
	 * @param bExtZone 传给请求的防区选择标志
	 * @return //-1网络或通信故障
	 */
	public int getWireZoneStatus(String devIP, boolean bExtZone)
	{
	    // bExtZone is fixed into the request through its constructor; otherwise the exchange
	    // matches getJPConfig, with a 10 s timeout.
	    int res = -1;
	    
	    try
	    {
	        // The flag is set only by the constructor, so the same request instance cannot be
	        // reused for the other zone selection.
	        UDPNADGetWireZoneStatusRequest request = new UDPNADGetWireZoneStatusRequest(bExtZone);
            byte[] sendBuff = new byte[UDPNADGetWireZoneStatusRequest.getSize()];
            request.WriteToByteArray(sendBuff, 0);
            byte[] recvBuff = new byte[UDPNADGetWireZoneStatusResponse.getSize()];
            
            socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetWireZoneStatusResponse response = new UDPNADGetWireZoneStatusResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * Sends the given log search item and returns getRes() of the reply, or -1 after a 10 s wait;
	 * no other field of the reply is returned.
	 */
	public int getNadLogCount(String devIP,
				NAD_FindUserLogItem_S nad_findUserLogItem_s)
	{
	    int res = -1;
	    
	    try
	    {
	        UDPNADGetLogCountRequest request = new UDPNADGetLogCountRequest();
	        // Attached before serializing, since only the bytes written by WriteToByteArray go
	        // out.
	        request.setNad_findUserLogItem_s(nad_findUserLogItem_s);
	        byte[] sendBuff = new byte[UDPNADGetLogCountRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADGetLogCountResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetLogCountResponse response = new UDPNADGetLogCountResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * Uses the same search item as getNadLogCount plus a start index and a count, all written into
	 * one request. start and count go to the device unchecked, so keeping them in range is the
	 * caller's job.
	 */
	public int getNadLogInfo(String devIP, 
					NAD_FindUserLogItem_S nad_findUserLogItem_s, int start, int count)
	{
	    int res = -1;
	    
	    try
	    {
	        UDPNADGetLogInfoRequest request = new UDPNADGetLogInfoRequest();
	        request.setNad_findUserLogItem_s(nad_findUserLogItem_s);
	        // Setting these after the search item has no effect on order in the sent bytes, since
	        // nothing is written until WriteToByteArray runs.
	        request.setStart(start);
	        request.setCount(count);
	        byte[] sendBuff = new byte[UDPNADGetLogInfoRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADGetLogInfoResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetLogInfoResponse response = new UDPNADGetLogInfoResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 获取外接防区
	 * @param devIP 网络设备IP
	 * @return //-1网络或通信故障 
	 */
	public int getExtZonePara(String devIP)
	{
	    // Parameterless request over the usual 10 s exchange; returns the device's result code or
	    // -1.
	    int res = -1;
	    
	    try
	    {
	        UDPNADGetExtZoneRequest request = new UDPNADGetExtZoneRequest();
	        byte[] sendBuff = new byte[UDPNADGetExtZoneRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADGetExtZoneResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetExtZoneResponse response = new UDPNADGetExtZoneResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	public int getNadAlarmSysPara(String devIP)
	{
	    // Fetches with UDPNADGetAlarmSysParaRequest over the 10 s exchange; returns getRes() of
	    // the reply, or -1 when no reply of exactly the response size arrives.
	    int res = -1;
	    
	    try
	    {
	        UDPNADGetAlarmSysParaRequest request = new UDPNADGetAlarmSysParaRequest();
	        byte[] sendBuff = new byte[UDPNADGetAlarmSysParaRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADGetAlarmSysParaResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetAlarmSysParaResponse response = new UDPNADGetAlarmSysParaResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 获取Nad硬件版本信息
	 * @param devIP 网络设备IP
	 * @return //-1网络或通信故障
	 */
	public int getNadVersion(String devIP)
	{
	    // Parameterless version request with a 10 s timeout; only the result code of the reply is
	    // returned, not the parsed version fields.
	    int res = -1;
	    
	    try
	    {
	        UDPNADGetVersionRequest request = new UDPNADGetVersionRequest();
	        byte[] sendBuff = new byte[UDPNADGetVersionRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADGetVersionResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetVersionResponse response = new UDPNADGetVersionResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 获取多功能盒，继电器的配置信息
	 * @param devIP 网络设备IP
	 * @return -1网络或通信故障，否则为设备返回的结果
	 */
	public int getNadJDQAttr(String devIP)
	{
	    // Same single exchange with a 10 s timeout; a short or missing reply yields -1.
	    int res = -1;
	    
	    try
	    {
	        UDPNADGetJDQAttrRequest request = new UDPNADGetJDQAttrRequest();
	        byte[] sendBuff = new byte[UDPNADGetJDQAttrRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADGetJDQAttrResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetJDQAttrResponse response = new UDPNADGetJDQAttrResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * Fetches with UDPNADGetTimeRequest over the 10 s exchange and returns getRes() of the
	 * UDPNADGetTimeResponse, or -1.
	 */
	public int getFdbjTime(String devIP)
	{
	    int res = -1;
	    
	    try
	    {
	        UDPNADGetTimeRequest request = new UDPNADGetTimeRequest();
	        // The send buffer is sized from UDPNADGetTimeRequest, and the whole buffer is sent.
	        byte[] sendBuff = new byte[UDPNADGetTimeRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADGetTimeResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADGetTimeResponse response = new UDPNADGetTimeResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 设置NAD校对时间
	 * @param devIP 网络设备IP
	 * @return //-1网络或通信故障
	 */
	public int setNadTime(String devIP,
					NAD_RtcTime_S nad_rtcTime_s)
	{
	    // Sends the given time structure to devIP and returns the device's answer code, or -1
	    // after 10 s without a full-size reply.
	    int res = -1;
	    
	    try
	    {
	        UDPNADSetTimeRequest request = new UDPNADSetTimeRequest();
	        // Set before serializing, so later changes to nad_rtcTime_s by the caller do not alter
	        // what was sent.
	        request.setNad_rtcTime_s(nad_rtcTime_s);
	        byte[] sendBuff = new byte[UDPNADSetTimeRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADSetTimeResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADSetTimeResponse response = new UDPNADSetTimeResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 设置网络设备的地址信息，请求发往局域网组播地址
	 * @param devIP 未使用
	 * @param devid 设备ID
	 * @param devPsw 设备密码
	 * @param localIP 设置的本地地址
	 * @param mask 设置的本地子网掩码地址
	 * @param gw 设置的本地默认网关地址
	 * @return -1 为网络故障，否则为设备返回的结果
	 */
	public int setNadIP(String devIP, 
						String devid,
						String devPsw,
						byte[] localIP,
						byte[] mask,
						byte[] gw)
	{
		// Returns the result code from the last accepted reply before the receive times out, or -1
		// if none was accepted. devIP is never read, because the request goes to the multicast
		// group and any device there may answer.
		int res = -1;
		
		try 
		{
			// Clears loop state left from a previous call before its socket is closed and
			// replaced.
			bRecvsetNadList = false;
			// After an earlier call has finished, this field still refers to the socket its
			// finally block closed, so leaveGroup here throws and the exception is only printed.
			if (null != setNadNadSocket && null != setNadAddress) 
				{
					try 
					{
						setNadNadSocket.leaveGroup(setNadAddress);
						setNadNadSocket.close();
					} catch (IOException e1) 
					{
						e1.printStackTrace();
					}
				}
			// Replies arrive on SET_NAD_IP_PORT, while the request itself goes to SEARCH_NAD_PORT
			// on the group.
			setNadNadSocket = new MulticastSocket(SET_NAD_IP_PORT);
			setNadAddress = InetAddress.getByName(BROADCAST_IP_224);
			setNadNadSocket.joinGroup(setNadAddress);
			setNadNadSocket.setLoopbackMode(false);
			// This 10 s timeout is the only thing that normally ends the receive loop below.
			setNadNadSocket.setSoTimeout(10000);
			
			setNadOutPacket = new DatagramPacket(new byte[0],0,setNadAddress,SEARCH_NAD_PORT);
		
			byte[] sendBuf = new byte[UDPNADSetIPRequest.getSize()];
			UDPNADSetIPRequest request = new UDPNADSetIPRequest();
			// Only the first four bytes of each array are used. An array shorter than four throws
			// here; the exception is caught below, and the method returns -1 without sending.
			request.setmLocalIP(localIP[0], localIP[1], localIP[2], localIP[3]);
			request.setmGw(gw[0], gw[1], gw[2], gw[3]);
			request.setmMask(mask[0], mask[1], mask[2], mask[3]);
			request.setDevID(devid);
			request.setDevPsw(devPsw);
			
			request.WriteToByteArray(sendBuf, 0);
			setNadOutPacket.setData(sendBuf);
			// Sent once to the group; every device that answers within each 10 s window is read
			// below.
			setNadNadSocket.send(setNadOutPacket);
			
			byte[] recvBuff = new byte[UDPNADSetIPResponse.getSize()];
			
			bRecvsetNadList = true;
			
			// 循环接收，直到接收超时抛出异常为止
			while (bRecvsetNadList) 
			{
				// Replies land in setNadRecvBuff through setNadInPacket. The loop repeats until 10
				// s pass with no datagram, so the call takes at least 10 s even after a quick
				// answer.
				setNadNadSocket.receive(setNadInPacket);
				
				// Only full-size replies pass: setNadRecvBuff is exactly Header.getSize()+4 bytes,
				// so a nonzero multiple of that can only be the full length. The inner loop then
				// runs once and parses from offset 0.
				if (setNadInPacket.getLength() % (Header.getSize()+4) == 0
								&& 0 != setNadInPacket.getLength() ) 
				{
					for (int i = 0; i < setNadInPacket.getLength() / (Header.getSize()+4); i++) 
					{
						UDPNADSetIPResponse response = new UDPNADSetIPResponse();
						response.ReadFromByteArray(setNadRecvBuff, 0);
						// Each accepted reply overwrites res, so when several devices answer, the
						// last one before the timeout decides the result.
						res = response.getRes();
					}
				}					
			}			
		} 
		catch (SocketException e) 
		{
			e.printStackTrace();
		} 
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			// The timeout that normally ends the loop is a SocketTimeoutException, caught here and
			// printed like a failure; res keeps the last accepted value.
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		finally
		{
			try 
			{
				if (null != setNadNadSocket) 
				{
					// Leaves the group and closes the socket, but the field keeps the closed
					// socket, which the next call meets in its cleanup step at the start.
					setNadNadSocket.leaveGroup(setNadAddress);
					setNadNadSocket.close();
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}							
		}
			
		return res;
	}
	
	/**
	 * 设置网络参数
	 * @param devIP 网络设备IP
	 */
	public int setNadNetPara(String devIP,
					NAD_NETWORK_PARA_S nad_network_para_s)
	{
	    // Writes the network parameters into the request for the single device at devIP, unlike
	    // setNadIP, which goes to the group. Returns the device's answer code, or -1 after 10 s
	    // without a full-size reply.
	    int res = -1;
	    
	    try
	    {
	        UDPNADSetNetParaRequest request = new UDPNADSetNetParaRequest();
	        request.setNad_network_para_s(nad_network_para_s);
	        byte[] sendBuff = new byte[UDPNADSetNetParaRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADSetNetParaResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADSetNetParaResponse response = new UDPNADSetNetParaResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 设置基本防区参数
	 */
	public int setNadBaseZonePara(String devIP,
					NAD_MainPanel_S nad_mainPanel_s)
	{
	    // Carries the main panel structure in one request with a 10 s timeout; the result is
	    // getRes() of the reply or -1.
	    int res = -1;
	    
	    try
	    {
	        UDPNADSetBaseZoneParaRequest request = new UDPNADSetBaseZoneParaRequest();
	        request.setNad_mainPanel_s(nad_mainPanel_s);
	        byte[] sendBuff = new byte[UDPNADSetBaseZoneParaRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADSetBaseZoneParaResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADSetBaseZoneParaResponse response = new UDPNADSetBaseZoneParaResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	public int setNadExtZonePara(String devIP, 
					NAD_ExtZone_S nad_extZone_s)
	{
	    // Carries the external zone structure in one request with a 10 s timeout; a reply of any
	    // other size than UDPNADSetExtZoneResponse's yields -1.
	    int res = -1;
	    
	    try
	    {
	        UDPNADSetExtZoneRequest request = new UDPNADSetExtZoneRequest();
	        request.setNad_extZone_s(nad_extZone_s);
	        byte[] sendBuff = new byte[UDPNADSetExtZoneRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADSetExtZoneResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADSetExtZoneResponse response = new UDPNADSetExtZoneResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	public int setNadAlarmSysPara(String devIP,
					NAD_Alarm_Param_S nad_alarm_param_s)
	{
	    // Sends the alarm parameters to devIP and waits up to 10 s; the caller gets the device's
	    // result code or -1.
	    int res = -1;
	    
	    try
	    {
	        UDPNADSetAlarmSysParaRequest request = new UDPNADSetAlarmSysParaRequest();
	        request.setNad_alarm_param_s(nad_alarm_param_s);
	        byte[] sendBuff = new byte[UDPNADSetAlarmSysParaRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADSetAlarmSysParaResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(10000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADSetAlarmSysParaResponse response = new UDPNADSetAlarmSysParaResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 设置多功能盒，继电器的配置信息
	 * @param devIP 网络设备IP
	 */
	public int setNadJDQAttr(String devIP, 
					NAD_JDQAttr_S nad_jdqAttr_s)
	{
	    int res = -1;
	    
	    try
	    {
	        UDPNADSetJDQAttrRequest request = new UDPNADSetJDQAttrRequest();
	        request.setNad_jdqAttr_s(nad_jdqAttr_s);
	        byte[] sendBuff = new byte[UDPNADSetJDQAttrRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADSetJDQAttrResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            // A 5 s timeout, half that of most methods here, so a missing reply returns -1 sooner.
            socket.setSoTimeout(5000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADSetJDQAttrResponse response = new UDPNADSetJDQAttrResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
	
	/**
	 * 设置继电器状态
	 * @param devIP 网络设备IP
	 * @param jdqIndex 继电器索引值
	 * @param jdqStatus 欲设置的继电器状态
	 */
	public int setNadJDQStatus(String devIP, 
					int jdqIndex,
					int jdqStatus)
	{
	    // jdqIndex and jdqStatus are written into the request as given, with no range check here.
	    // It uses the same 5 s timeout as setNadJDQAttr and returns the device's result code or
	    // -1.
	    int res = -1;
	    
	    try
	    {
	        UDPNADSetJDQStatusRequest request = new UDPNADSetJDQStatusRequest();
	        request.setJdqIndex(jdqIndex);
	        request.setJdqStatus(jdqStatus);
	        byte[] sendBuff = new byte[UDPNADSetJDQStatusRequest.getSize()];
	        request.WriteToByteArray(sendBuff, 0);
	        byte[] recvBuff = new byte[UDPNADSetJDQStatusResponse.getSize()];
	        
	        socket = new DatagramSocket(SEARCH_NAD_PORT);
            socket.setSoTimeout(5000);
            
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName(devIP), SEARCH_NAD_PORT);
            DatagramPacket inPacket = new DatagramPacket(recvBuff, recvBuff.length);
            
            outPacket.setData(sendBuff);
            socket.send(outPacket);
            socket.receive(inPacket);
            if(inPacket.getLength() == recvBuff.length)
            {
                UDPNADSetJDQStatusResponse response = new UDPNADSetJDQStatusResponse();
                response.ReadFromByteArray(recvBuff, 0);
                
                res = response.getRes();
            }
	    }
	    catch (SocketException e)
	    {
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	    finally
        {
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
        }
	    
	    return res;
	}
}
