/*
 * Plain record of an audio profile; the shown players read only audio_url, to build their stream
 * URL.
 */
package talbevan.com.activity.audionew;

public class AudioInfor {
	public String audio_url;
	public int audio_kind;
	public String audio_settings;
	public int audio_talk_device;
	public int audio_sample_rate;
	public int audio_nb_channels;
	public int audio_bit_per_sample;
	public int audio_codec_id;

}
