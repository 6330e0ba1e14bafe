/*
 * Frames and sends media and command packets to a TCP host and parses its replies. Every packet
 * starts with the 8-byte magicHeader, a little-endian total length and a version field, then 16
 * zero bytes; buildCommandPacket and buildDataPacket lay out the rest. KeepAlive, Regist and
 * SendData write these packets through connectSocket, which creates and connects the single shared
 * socket when needed. OnRcv resynchronises on the magic with syncMagic, reads the declared length
 * and updates streamId and started from OPEN_STREAM and CLOSE_STREAM replies; SendData then stamps
 * streamId into each packet. A write failure closes and drops the socket and clears registered, so
 * the next call reconnects.
 */
package com.milanix.camera;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

public class CameraStreamClient
{

	/**
	 * Wire message codes are these ordinals, e.g. REGIST is 2, KEEP_ALIVE 10, OPEN_STREAM 12 and
	 * CLOSE_STREAM 14, so inserting or reordering constants changes what is sent and how OnRcv
	 * matches replies.
	 */
	private enum MessageType2
	{
		SEND_MU_INFO, SEND_MU_INFO_ACK, REGIST, REGIST_ACK, EVENT_INFO, EVENT_INFO_ACK, PTZ_CONTROL, PTZ_CONTROL_ACK, CALL, CALL_ACK, KEEP_ALIVE, KEEP_ALIVE_ACK, OPEN_STREAM, OPEN_STREAM_ACK, CLOSE_STREAM, CLOSE_STREAM_ACK, MAKE_KEY_FRAME, MAKE_KEY_FRAME_ACK
	}

	// 发包的暗号
	private final byte protocolVersion = 0x14;

	/**
	 * Little-endian, low byte first, so 0x0102 becomes {0x02, 0x01}; this is the same order
	 * intToBytes uses.
	 */
	public static byte[] ShorttobyteArray(short n)
	{

		byte[] b = new byte[2];

		for (int i = 0; i < b.length; i++)
		{
			b[i] = Integer.valueOf(n & 0xff).byteValue();
			n = (short) (n >> 8);
		}
		return b;
	}

	/**
	 * Reads exactly len bytes one at a time into db.data from index 0 and returns -1 on end of
	 * stream, otherwise len. With the 10 ms socket timeout, a stalled read throws
	 * SocketTimeoutException to the caller.
	 */
	private int readBytes(InputStream stream, int len, DataBuffer db) throws IOException
	{
		byte[] buf = new byte[1];
		int i;
		for (i = 0; i < len; i++)
		{
			int rl = stream.read(buf);
			if (rl <= 0)
				return -1;
			db.data[i] = buf[0];
		}
		db.count = i;
		return db.count;
	}

	/**
	 * Hands out the next byte of a cacheSize-byte window through byt.kind, with state.code as the
	 * cursor. When the cursor leaves the window, the whole window is refilled from the stream and
	 * the cursor restarts at 0. Returns 0 on success, or -1 if the refill falls short or fails.
	 */
	private int readBufferedByte(InputStream stream, DataBuffer db, int cacheSize, ParseState state, ParseState byt)
	{
		if (state.code >= cacheSize || state.code < 0)
		{
			int rl;
			try
			{
				rl = readBytes(stream, cacheSize, db);
				if (rl != cacheSize)
					return -1;
				db.count = rl;
				if (rl != cacheSize)
					return -1;
			} catch (IOException e)
			{
				e.printStackTrace();
				return -1;
			}
			state.code = 0;
		}
		byt.kind = db.data[state.code];
		state.code++;
		return 0;
	}

	/**
	 * Fills db with the start of a frame and sets amount.code to the number of valid bytes it
	 * holds. If the first 8 bytes are the magic, they are copied as they are and the amount is 8.
	 * Otherwise 56 more bytes make a 64-byte window, which is scanned byte by byte and refilled 64
	 * bytes at a time until all 8 magic bytes appear in a row. Returns 0 on success, or -1 on
	 * short reads or IO errors.
	 */
	private int syncMagic(InputStream stream, DataBuffer db, ParseState amount)
	{
		int rl;
		DataBuffer dbTmp = new DataBuffer(128);
		try
		{
			rl = readBytes(stream, magicSize, dbTmp);
			if (rl < magicSize)
				return -1;
			if (!(dbTmp.data[0] == magicHeader[0] && dbTmp.data[1] == magicHeader[1] && dbTmp.data[2] == magicHeader[2] && dbTmp.data[3] == magicHeader[3] && dbTmp.data[4] == magicHeader[4]
					&& dbTmp.data[5] == magicHeader[5] && dbTmp.data[6] == magicHeader[6] && dbTmp.data[7] == magicHeader[7]))
			{
				byte[] head = new byte[64];
				System.arraycopy(dbTmp.data, 0, head, 0, dbTmp.count);
				// 256 / lengthFieldSize is 64, so this tops the first 8 bytes up to a full 64-byte
				// window.
				rl = readBytes(stream, 256 / lengthFieldSize - magicSize, dbTmp);

				if (rl == 256 / lengthFieldSize - magicSize)
				{
					System.arraycopy(dbTmp.data, 0, head, magicSize, dbTmp.count);
					DataBuffer dbtemp = new DataBuffer(128);
					ParseState si = new ParseState();
					ParseState so = new ParseState();
					// A cursor of 0 makes the scan start on the bytes already read, before any
					// refill.
					si.code = 0;
					System.arraycopy(head, 0, dbtemp.data, 0, dbTmp.count + magicSize);
					// 64长度的ms
					while (true)
					{
						rl = readBufferedByte(stream, dbtemp, 256 / lengthFieldSize, si, so);
						if (rl != 0)
							return rl;
						if (so.kind != magicHeader[0])
							continue;
						rl = readBufferedByte(stream, dbtemp, 256 / lengthFieldSize, si, so);
						if (rl != 0)
							return rl;
						if (so.kind != magicHeader[1])
							continue;
						rl = readBufferedByte(stream, dbtemp, 256 / lengthFieldSize, si, so);
						if (rl != 0)
							return rl;

						if (so.kind != magicHeader[2])
							continue;
						rl = readBufferedByte(stream, dbtemp, 256 / lengthFieldSize, si, so);
						if (rl != 0)
							return rl;

						if (so.kind != magicHeader[3])
							continue;
						rl = readBufferedByte(stream, dbtemp, 256 / lengthFieldSize, si, so);
						if (rl != 0)
							return rl;

						if (so.kind != magicHeader[4])
							continue;
						rl = readBufferedByte(stream, dbtemp, 256 / lengthFieldSize, si, so);
						if (rl != 0)
							return rl;

						if (so.kind != magicHeader[5])
							continue;
						rl = readBufferedByte(stream, dbtemp, 256 / lengthFieldSize, si, so);
						if (rl != 0)
							return rl;

						if (so.kind != magicHeader[6])
							continue;
						rl = readBufferedByte(stream, dbtemp, 256 / lengthFieldSize, si, so);
						if (rl != 0)
							return rl;

						if (so.kind != magicHeader[7])
							continue;
						else
							break;
					}
					// Example: if the magic ends at window index 20, si.code is 20, so the 44
					// trailing bytes plus the 8 magic bytes give 52.
					int readed = 256 / lengthFieldSize - si.code + magicSize;
					amount.code = readed;
					System.arraycopy(magicHeader, 0, db.data, 0, magicSize);
					System.arraycopy(dbtemp.data, si.code, db.data, magicSize, 256 / lengthFieldSize - si.code);

					return 0;
				} else
					return -1;
			} else
			{
				System.arraycopy(dbTmp.data, 0, db.data, 0, dbTmp.count);
				amount.code = dbTmp.count;
				return 0;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}

	}

	/**
	 * Little-endian decode of the first four bytes: byte k is shifted left by 8k, matching
	 * intToBytes, so {0x2C, 0x01, 0, 0} gives 300.
	 */
	private int bytesToInt(byte[] bytes)
	{
		int num = 0;
		for (int i = 0; i < lengthFieldSize; i++)
		{
			num += (bytes[lengthFieldSize - 1 - i] & 0xFF) << (8 * (lengthFieldSize - 1 - i));
		}
		return num;
	}

	/**
	 * Creates the socket only when none exists; the 10 ms read timeout keeps OnRcv from blocking
	 * long when nothing has arrived.
	 */
	private void ensureSocket() throws SocketException
	{
		if (socket == null)
		{
			socket = new Socket();
			socket.setReceiveBufferSize(100 * 5120);
			socket.setSoTimeout(10);
		}
	}

	/**
	 * Little-endian, low byte first, so 300 becomes {0x2C, 0x01, 0x00, 0x00}.
	 */
	private byte[] intToBytes(int num)
	{
		byte[] bytes = new byte[lengthFieldSize];

		for (int i = 0; i < lengthFieldSize; i++)
		{
			bytes[i] = (byte) (num >> (i * 8) & 0xFF);
		}
		return bytes;
	}

	/**
	 * After the 32-byte send header come media length, bu, changUser, seconds, milliseconds,
	 * inputType, kindIn, kind, areaDataLen, dataLen and stream index as 4-byte fields at offsets
	 * 32 to 75. Then audioType sits at 76, a gap byte at 77, and width and height as 2-byte fields
	 * at 78 and 80. Finally 22 unset bytes end the 72-byte video header at 104, where the payload
	 * begins.
	 */
	private byte[] buildDataPacket(int bu, int changUser, long ts, int kind, boolean isKeyFrame, int kindIn, int secondstreamIndex, int areaDataLen, byte[] areaData, int dataLen, byte[] data,
			byte audioType, short videoWidth, short videoHeight)
	{
		int packetLen = data.length + sendHeaderSize + videoHeaderSize;
		byte[] bPackLen = intToBytes(packetLen);
		byte[] bMagic = magicHeader;
		byte[] bProtocolVersion = intToBytes(versionCode);
		byte[] buf = new byte[packetLen];

		int mediaPacketLen = data.length + videoHeaderSize;
		int inputType = 0;
		// inputType is 1 if kind's low byte is set (5 when it is a key frame), else 2 if bits 8 to
		// 15 are set, else 0; e.g. kind 0x0100 gives 2.
		if ((kind & 0xFF) != 0)
		{
			inputType = 1;
			inputType = (isKeyFrame ? 5 : inputType);
		} else if ((kind & 0xFF00) != 0)
		{
			inputType = 2;
		}
		// Splits the millisecond timestamp, e.g. 12345 gives sec 12 and ms 345.
		int sec = (int) (ts / 1000);
		int ms = (int) (ts % 1000);
		byte[] bMediaPacketLen = intToBytes(mediaPacketLen);
		byte[] bBu = intToBytes(bu);
		byte[] bChangUser = intToBytes(changUser);
		byte[] bSec = intToBytes(sec);
		byte[] bMs = intToBytes(ms);
		byte[] bInputType = intToBytes(inputType);
		byte[] bKind = intToBytes(kind);
		byte[] bKindIn = intToBytes(kindIn);
		byte[] bAreaDataLen = intToBytes(areaDataLen);
		byte[] bStreamIndex = intToBytes(secondstreamIndex);
		byte[] bDataLen = intToBytes(dataLen);
		byte[] bAudioTypepic = new byte[] { audioType };
		byte[] bVedioWidth = ShorttobyteArray(videoWidth);
		byte[] bVedioHeight = ShorttobyteArray(videoHeight);
		int sptr = 0;
		int dptr = 0;
		System.arraycopy(bMagic, sptr, buf, dptr, bMagic.length);
		dptr += bMagic.length;
		System.arraycopy(bPackLen, sptr, buf, dptr, bPackLen.length);
		dptr += bPackLen.length;
		System.arraycopy(bProtocolVersion, sptr, buf, dptr, bProtocolVersion.length);
		dptr += bProtocolVersion.length;
		// Bytes 16 to 31 of the send header are zero in both packet kinds.
		for (int i = 0; i < 16; i++)
		{
			buf[dptr++] = 0;
		}

		System.arraycopy(bMediaPacketLen, sptr, buf, dptr, bMediaPacketLen.length);
		dptr += bMediaPacketLen.length;
		System.arraycopy(bBu, sptr, buf, dptr, bBu.length);
		dptr += bBu.length;
		System.arraycopy(bChangUser, sptr, buf, dptr, bChangUser.length);
		dptr += bChangUser.length;

		System.arraycopy(bSec, sptr, buf, dptr, bSec.length);
		dptr += bSec.length;
		System.arraycopy(bMs, sptr, buf, dptr, bMs.length);
		dptr += bMs.length;
		System.arraycopy(bInputType, sptr, buf, dptr, bInputType.length);
		dptr += bInputType.length;
		System.arraycopy(bKindIn, sptr, buf, dptr, bKindIn.length);
		dptr += bKindIn.length;
		System.arraycopy(bKind, sptr, buf, dptr, bKind.length);
		dptr += bKind.length;

		System.arraycopy(bAreaDataLen, sptr, buf, dptr, bAreaDataLen.length);// 包头数据长度
		dptr += bAreaDataLen.length;
		System.arraycopy(bDataLen, sptr, buf, dptr, bDataLen.length);// 数据包长度
		dptr += bDataLen.length;
		System.arraycopy(bStreamIndex, sptr, buf, dptr, bStreamIndex.length);
		dptr += bStreamIndex.length;
		System.arraycopy(bAudioTypepic, sptr, buf, dptr, 1);
		dptr += 1;
		// Skips offset 77, which stays zero from array creation.
		dptr += 1;
		System.arraycopy(bVedioWidth, sptr, buf, dptr, bVedioWidth.length);
		dptr += bVedioWidth.length;
		System.arraycopy(bVedioHeight, sptr, buf, dptr, bVedioHeight.length);
		dptr += bVedioHeight.length;

		dptr += 22;

		// The area block goes before the payload only when both a nonzero length and an array are
		// given; SendData passes 0 and null.
		if (areaDataLen != 0 && areaData != null)
		{
			System.arraycopy(areaData, sptr, buf, dptr, areaData.length);
			dptr += areaData.length;
		}

		System.arraycopy(data, sptr, buf, dptr, data.length);

		return buf;
	}

	/**
	 * Packs content behind the 32-byte send header and a 12-byte header of three little-endian
	 * fields: content length plus 8, the message type, and content length, so content starts at
	 * offset 44. The version field is 4 here, unlike versionCode in data packets.
	 */
	private byte[] buildCommandPacket(byte[] content, int type)
	{
		int packetLen = content.length + sendHeaderSize + ackHeaderSize;
		byte[] bPackLen = intToBytes(packetLen);
		byte[] bMagic = magicHeader;
		byte[] bProtocolVersion = intToBytes(4);
		byte[] buf = new byte[packetLen];

		byte[] registHeaderField1 = intToBytes(content.length + lengthFieldSize + lengthFieldSize);
		byte[] registHeaderField2 = intToBytes(type);
		byte[] bContentLen = intToBytes(content.length);
		int sptr = 0;
		int dptr = 0;
		System.arraycopy(bMagic, sptr, buf, dptr, bMagic.length);
		dptr += bMagic.length;
		System.arraycopy(bPackLen, sptr, buf, dptr, bPackLen.length);
		dptr += bPackLen.length;
		System.arraycopy(bProtocolVersion, sptr, buf, dptr, bProtocolVersion.length);
		dptr += bProtocolVersion.length;
		for (int i = 0; i < 16; i++)
		{
			buf[dptr++] = 0;
		}

		System.arraycopy(registHeaderField1, sptr, buf, dptr, registHeaderField1.length);
		dptr += registHeaderField1.length;
		System.arraycopy(registHeaderField2, sptr, buf, dptr, registHeaderField2.length);
		dptr += registHeaderField2.length;
		System.arraycopy(bContentLen, sptr, buf, dptr, bContentLen.length);
		dptr += bContentLen.length;
		System.arraycopy(content, sptr, buf, dptr, content.length);

		return buf;
	}

	/**
	 * Reads exactly len bytes into db.data in reads of at most 5120 bytes, appending each at the
	 * running offset. Returns -1 on end of stream, otherwise len; db.data must hold len bytes.
	 */
	private int readChunked(InputStream stream, int len, DataBuffer db) throws IOException
	{
		int readed = 0;
		while (readed < len)
		{
			byte[] datas = null;
			int r = len - readed;
			if (r >= 10 * 512)
				datas = new byte[10 * 512];
			else
				datas = new byte[len - readed];
			int amount = stream.read(datas);
			if (amount <= 0)
				return -1;
			System.arraycopy(datas, 0, db.data, readed, amount);
			readed += amount;
		}
		db.count = readed;
		return db.count;
	}

	/**
	 * Used both as the 12-byte command header after the send header and, in OnRcv, as the bytes
	 * needed to reach the end of the total-length field (8 magic plus 4).
	 */
	private final int ackHeaderSize = 12;
	private final int sendHeaderSize = 32;
	private final int videoHeaderSize = 72;
	/**
	 * With startIndex 1, lengthFieldSize * (startIndex + n) gives reply offsets: n=1 gives 8
	 * (total length), n=8 gives 36 (message type) and n=10 gives 44 (content).
	 */
	private final int startIndex = 1;

	private final int lengthFieldSize = 4;
	private final int versionCode = 1;// 主备本版
	private final int magicSize = 8;
	/**
	 * Frame marker that every packet starts with and that syncMagic searches for.
	 */
	private final byte[] magicHeader = { -120, -103, -86, -69, -52, -35, -18, -1 };
	// 设备地址ado
	private SocketAddress address = null;

	/**
	 * Set only by a successful Regist write; cleared by a failed write or connect and by
	 * setHostInfo.
	 */
	private boolean registered = false;
	private Socket socket;
	private final int reserved = 0;

	/**
	 * started and streamId come from OnRcv, and streamId is written into every SendData packet.
	 */
	private boolean started = false;
	private int streamId = 0;

	/**
	 * Sends a KEEP_ALIVE command whose 24-byte content begins with pin's ISO-8859-1 bytes; pin
	 * must encode to at most 24 bytes or arraycopy throws. Returns -1 if the socket cannot
	 * connect, -2 after a failed write (which closes the socket and clears registered), otherwise
	 * 0.
	 */
	public int KeepAlive(String pin)
	{
		if (!connectSocket())
			return -1;
		MessageType2 type = MessageType2.KEEP_ALIVE;
		byte[] cont = new byte[24];

		boolean writen = true;

		try
		{
			DataOutputStream dost = new DataOutputStream(socket.getOutputStream());
			byte[] imeiBytes = pin.getBytes("ISO-8859-1");
			System.arraycopy(imeiBytes, 0, cont, 0, imeiBytes.length);
			byte[] buf = buildCommandPacket(cont, type.ordinal());
			dost.write(buf);
			dost.flush();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return -1;
		} catch (IOException e)
		{
			e.printStackTrace();
			writen = false;
		}
		if (!writen)
		{
			try
			{
				if (socket != null)
				{
					socket.close();
					socket = null;
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			registered = false;
			socket = null;
			return -2;
		} else
			return 0;
	}

	private int totalsend = 0;
	private int totalvideofailsend = 0;
	private int totalaudiofailsend = 0;
	private int totalvideosendsuccess = 0;
	private int totalaudiosendsuccess = 0;

	public boolean IsConnected()
	{
		if (socket == null)
			return false;
		else
			return socket.isConnected();
	}

	/**
	 * Each Get*Data call returns the byte count gathered since the previous call and resets it to
	 * 0.
	 */
	public int GetVideoFailedData()
	{
		int t = totalvideofailsend;
		totalvideofailsend = 0;
		return t;
	}

	public int GetVideoSuccessData()
	{
		int t = totalvideosendsuccess;
		totalvideosendsuccess = 0;
		return t;
	}

	public int GetAudioFailedData()
	{
		int t = totalaudiofailsend;
		totalaudiofailsend = 0;
		return t;
	}

	public int GetAudioSuccessData()
	{
		int t = totalaudiosendsuccess;
		totalaudiosendsuccess = 0;
		return t;
	}

	public int GetSentData()
	{
		int t = totalsend;
		totalsend = 0;
		return t;
	}

	/**
	 * Returns true once the socket is connected, connecting to address with a 1 s timeout when
	 * needed. On failure it closes and drops the socket and clears registered, so the next call
	 * starts with a new one. address must be set by setHostInfo first, because it is passed
	 * straight to Socket.connect.
	 */
	private Boolean connectSocket()
	{
		try
		{
			ensureSocket();
		} catch (SocketException e1)
		{
			e1.printStackTrace();
			return false;
		}
		if (socket.isConnected())
			return true;
		try
		{
			socket.connect(address, 1000);
		} catch (IOException e)
		{
			e.printStackTrace();
			registered = false;
			try
			{
				if (socket != null)
					socket.close();
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
			socket = null;
			return false;
		}
		return true;
	}

	/**
	 * Reads and handles one reply frame, if one is present, and returns silently on timeout, short
	 * reads, oversized lengths or unknown types. The total length at offset 8 covers the whole
	 * frame, so the bytes still to read are that total minus what syncMagic already collected;
	 * e.g. a total of 92 with 52 held leaves 40.
	 */
	public void OnRcv()
	{
		if (socket == null || !socket.isConnected())
			return;
		DataBuffer db = new DataBuffer(10 * 1024);// 接收协议头
		ParseState amount = new ParseState();
		DataBuffer dbpart = new DataBuffer(10 * 1024);// 接收数据数据

		try
		{
			InputStream stream = socket.getInputStream();
			int rl = syncMagic(stream, db, amount);
			if (rl != 0)
				return;
			db.count = amount.code;
			// syncMagic may return only the 8 magic bytes, so the frame is topped up to 12 to make
			// the length field present.
			if (amount.code < (ackHeaderSize))
			{
				int readamount = ackHeaderSize - amount.code;
				rl = readBytes(stream, readamount, dbpart);
				if (rl != readamount)
					return;
				System.arraycopy(dbpart.data, 0, db.data, db.count, dbpart.count);
				db.count += dbpart.count;
			}
			byte[] head = new byte[256];
			System.arraycopy(db.data, lengthFieldSize * (startIndex + 1), head, 0, lengthFieldSize);
			// 获得总长度
			int packageDataLen = bytesToInt(head) - db.count;
			// Rejects frames that would overflow either 10 KB buffer.
			if (packageDataLen > db.data.length - db.count || packageDataLen > dbpart.data.length)
				return;
			if (packageDataLen > 0)
			{
				rl = readChunked(stream, packageDataLen, dbpart);
				if (rl != packageDataLen)
					return;
				System.arraycopy(dbpart.data, 0, db.data, db.count, dbpart.count);
				db.count += dbpart.count;

				System.arraycopy(db.data, lengthFieldSize * (startIndex + 8), head, 0, lengthFieldSize);

				int messageType = bytesToInt(head);
				if (messageType == MessageType2.KEEP_ALIVE.ordinal())
				{
					// Copies the 24-byte content at offset 44, zeroes byte 17 and logs the whole
					// 256-byte buffer as text.
					System.arraycopy(db.data, lengthFieldSize * (startIndex + 10), head, 0, 24);
					head[17] = 0;
					String retn = new String(head, "UTF8");
					Log.i("CUHttpclient", "KEEP_ALIVE" + retn);
				} else if (messageType == MessageType2.OPEN_STREAM.ordinal())
				{
					byte[] streamIndex = new byte[4];
					// The stream index is read from offset 92 of the OPEN_STREAM reply.
					System.arraycopy(db.data, lengthFieldSize * (startIndex + 22), streamIndex, 0, 4);
					streamId = bytesToInt(streamIndex);
					started = true;
				} else if (messageType == MessageType2.CLOSE_STREAM.ordinal())
				{
					started = false;
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public boolean IsStart()
	{
		return started;
	}

	public boolean IsRegist()
	{
		return registered;
	}

	/**
	 * Sends a REGIST command with 196 bytes of content: pin at 0, phone at 128, iccid at 144, the
	 * version string at 168 and the integer 3 at 192. Each string must fit before the next offset
	 * (pin 128, phone 16, iccid and version 24 bytes) or arraycopy throws. registered becomes true
	 * as soon as the write succeeds, without waiting for a reply; it returns -1, -2 or 0 as
	 * KeepAlive does.
	 */
	public int Regist(String pin, String phone, String iccid)
	{
		if (!connectSocket())
			return -1;
		MessageType2 type = MessageType2.REGIST;
		byte[] cont = new byte[196];

		boolean writen = true;
		
		try
		{
			DataOutputStream dost = new DataOutputStream(socket.getOutputStream());
			byte[] imeiBytes = pin.getBytes("ISO-8859-1");
			byte[] phoneBytes = phone.getBytes("ISO-8859-1");
			byte[] iccidBytes = iccid.getBytes("ISO-8859-1");
			
			String sssver = "10.0.0";// 软件包版本号AAA.BBB.CCC，AAA主版本，BBB次版本,CCC修订版本
			byte[] sssverBytes = sssver.getBytes("ISO-8859-1");

			byte[] reservedBytes = intToBytes(3);

			System.arraycopy(imeiBytes, 0, cont, 0, imeiBytes.length);
			System.arraycopy(phoneBytes, 0, cont, 128, phoneBytes.length);
			System.arraycopy(iccidBytes, 0, cont, 16 + 128, iccidBytes.length);
			System.arraycopy(sssverBytes, 0, cont, 16 + 128 + 24, sssverBytes.length);
			System.arraycopy(reservedBytes, 0, cont, 16 + 128 + 24 + 24, lengthFieldSize);

			byte[] buf = buildCommandPacket(cont, type.ordinal());
			dost.write(buf);
			dost.flush();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return -1;
		} catch (IOException e)
		{
			e.printStackTrace();
			try
			{
				if (socket != null)
				{
					socket.close();
					socket = null;
				}
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
			socket = null;
			writen = false;
		}
		if (!writen)
		{
			try
			{
				if (socket != null)
				{
					socket.close();
					socket = null;
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			registered = false;
			socket = null;
			return -2;
		} else
		{
			registered = true;
			return 0;
		}

	}

	/**
	 * Wraps one encoded frame in a data packet tagged with the current streamId and sends it. Byte
	 * totals go to the audio counters when kind's low four bits are zero and to the video counters
	 * otherwise; successful sends also add to totalsend. Returns -1 if not connected, -2 after a
	 * failed write (which drops the socket and clears registered), otherwise 0.
	 */
	public int SendData(byte[] data, boolean isKeyFrame, int kind, int kindIn, short videoWidth, short videoHeight, long ts)
	{
		if (!connectSocket())
			return -1;
		boolean inputSend = true;

		try
		{
			// 发送数据
			DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());

			// protocolVersion (0x14) fills the one-byte audio-type slot.
			byte[] buf = buildDataPacket(0, 0, ts, kind, isKeyFrame, kindIn, streamId, 0, null, data.length, data, protocolVersion, videoWidth, videoHeight);
			outputStream.write(buf);
			outputStream.flush();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return -1;
		} catch (IOException e)
		{
			e.printStackTrace();
			inputSend = false;
		}

		if (!inputSend)
		{
			try
			{
				if (socket != null)
				{
					socket.close();
					socket = null;
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			registered = false;
			socket = null;

			if ((kind & 0xF) == 0)
			{
				totalaudiofailsend += data.length;
			} else
			{
				totalvideofailsend += data.length;
			}
			return -2;
		} else
		{
			totalsend += data.length;
			if ((kind & 0xF) == 0)
			{
				totalaudiosendsuccess += data.length;
			} else
			{
				totalvideosendsuccess += data.length;
			}
			return 0;
		}

	}

	public Socket getHttpSocket()
	{
		return socket;
	}

	/**
	 * Only closes and drops the socket; registered and started keep their values.
	 */
	public void Close()
	{
		try
		{
			if (socket != null)
			{
				socket.close();
				socket = null;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates the unconnected socket; no host is known until setHostInfo is called.
	 */
	public CameraStreamClient() throws SocketException
	{

		address = null;
		ensureSocket();
	}

	/**
	 * Leaves any existing connection alone; the new address is used the next time connectSocket
	 * has to connect.
	 */
	public void setHostInfo(String host, int port)
	{
		address = new InetSocketAddress(host, port);
		registered = false;
	}
}
