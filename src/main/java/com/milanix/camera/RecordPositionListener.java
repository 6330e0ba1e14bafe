/*
 * Turns each periodic AudioRecord notification into a timestamped AAC packet and queues it on
 * FrameBuffer's audio queue for the owning ExtAudioRecorder.
 */
package com.milanix.camera;

import android.media.AudioRecord;

class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener
{
	final ExtAudioRecorder recorder;
	
	RecordPositionListener(ExtAudioRecorder recorder)
	{
		this.recorder = recorder;
	}
    @Override
    public void onMarkerReached(AudioRecord recorder)
    {
        // NOT USED
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder)
    {
    	// Reads into the recorder's buffer and zeroes the samples when muted, so encoded silence
    	// is still queued; empty encoder output queues nothing.
    	if(!this.recorder.stopped)
    	{
			this.recorder.audioRecord.read(this.recorder.buffer, 0, this.recorder.buffer.length); //read audio data to buffer
			if(this.recorder.muted)
			{
				int i;
				for(i = 0; i < this.recorder.buffer.length; i++)
				{
					this.recorder.buffer[i] = 0;
				}
			}
			byte[] aacBuffer = ExtAudioRecorder.aacEncoder.AacWrite(this.recorder.buffer, this.recorder.buffer.length);
			if(aacBuffer != null && aacBuffer.length > 0)
			{
				long ts = System.currentTimeMillis();
				byte[] bb = LongByteUtil.LongtobyteArray(ts);
				int len = aacBuffer.length;
				byte[] dl = IntByteUtil.InttobyteArray(len);
				// Each packet is the 8-byte time, a 4-byte tag of 8, the 4-byte AAC length, then
				// the AAC bytes.
				byte[] dt = IntByteUtil.InttobyteArray(8);
				byte[] buffer = new byte[bb.length + dt.length + dl.length + aacBuffer.length];
				
				System.arraycopy(bb, 0, buffer, 0, bb.length);
				int dstPos = 0 + bb.length;
				System.arraycopy(dt, 0, buffer, dstPos, dt.length);
				dstPos += dt.length;
				System.arraycopy(dl, 0, buffer, dstPos, dl.length);
				dstPos += dl.length;
				System.arraycopy(aacBuffer, 0, buffer, dstPos, aacBuffer.length);
				
				FrameBuffer.audioQueueLock.lock();
				// Once more than 50 packets are waiting, all of them are discarded before the new
				// one is added.
				if(FrameBuffer.audioQueue.size() > 50)
					FrameBuffer.audioQueue.clear();
				FrameBuffer.audioQueue.add(buffer);
				FrameBuffer.audioQueueLock.unlock();
			}
    	}
    }
}
