/*
 * Loads one camera model's command paths from the local database, fills in the camera's
 * credentials, and sends the paths to the camera as HTTP or HTTPS requests on background threads,
 * reporting each outcome to a Handler. The constructor first starts a background lookup that may
 * rewrite the camera's URL, port and i-Catcher key. It then reads a single cursor row into the
 * command fields, builds the paired "more controls" lists, and posts message 4. Each action method
 * chooses a command string and passes it to do_control or one of its siblings. Those prefix the
 * URL and port and, on a 401 or an exception, fall back to a second request made through
 * send_gethttpclient or send_posthttpclient. The CameraInfo object, key_icatcher and
 * use_second_url are state shared between the caller's thread and the request threads.
 */
package talbevan.com.camera_control;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;

import talbevan.com.util.GetIdKeyUtil;
import talbevan.com.util.HandlerUtil;
import talbevan.com.util.NetworkUtils;
import talbevan.com.util.Utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import libs.ipcam.cameraapp.R;

/**
 * Holds one camera's command paths as public strings, each empty when the model defines none. An
 * empty path hides a control from isHasControl and from the more-controls list, but if it is sent
 * anyway it produces a URL that ends in '/'.
 */
public class CameraControl implements Serializable{
	/**
	 * Shared with the redirect thread, which may overwrite URL and CONTROL_PORT after the
	 * constructor has returned. Every request reads URL, CONTROL_PORT, USER, PASS and USE_HTTPS
	 * from here at the moment the request is built.
	 */
	protected CameraInfo camera;
	/**
	 * Receives string messages with what 1 for command results, plus bare messages 4 (commands
	 * loaded) and 6 (presets loaded).
	 */
	protected Handler handler;
	private static final long serialVersionUID = 3851126258153591876L;
	/**
	 * Command paths relative to host:port, filled from cursor columns in the constructor. The
	 * column order differs from the declaration order: LEFT is column 0 and UP is column 1.
	 */
	public String UP = "";
	public String DOWN = "";
	public String LEFT = "";
	public String RIGHT = "";
	public String ZOOMIN = "";
	public String ZOOMOUT = "";
	public String PRESET1 = "";
	public String PRESET2 = "";
	public String PRESET3 = "";
	public String PRESET4 = "";
	public String PRESET5 = "";
	public String PRESET6 = "";
	public String PRESET7 = "";
	public String PRESET8 = "";

	/**
	 * The constructor reads no column into these, so SET_PRESET_n sends whatever value these
	 * public fields hold when it is called.
	 */
	public String SETPRESET1 = "";
	public String SETPRESET2 = "";
	public String SETPRESET3 = "";
	public String SETPRESET4 = "";
	public String SETPRESET5 = "";
	public String SETPRESET6 = "";
	public String SETPRESET7 = "";
	public String SETPRESET8 = "";

	/**
	 * Overwritten on every ADD_PRESET call with a freshly formatted path.
	 */
	public String ADDPRESET = "";
	public String HOME = "";
	
	public String FOCUSAUTO = "";
	public String FOCUSMINUS = "";
	public String FOCUSPLUS = "";
	public String BRIGHTMINUS = "";
	public String BRIGHTPLUS = "";
	public String LIGHTON = "";
	public String LIGHTOFF = "";
	public String SCANHO = "";
	public String SCANVE = "";
	public String CUSTOM_1 = "";
	public String CUSTOM_2 = "";
	public String CUSTOM_3 = "";
	public String CUSTOM_4 = "";
	public String CUSTOM_5 = "";
	public String CUSTOM_6 = "";
	public String CUSTOM_7 = "";
	public String CUSTOM_8 = "";
	public String CUSTOM_9 = "";
	public String CUSTOM_10 = "";
	
	/**
	 * Display labels paired with CUSTOM_1 to CUSTOM_10. A pair reaches the more-controls list only
	 * when both the label and the command are non-empty.
	 */
	public String CUSTOM_1NAME = "";
	public String CUSTOM_2NAME = "";
	public String CUSTOM_3NAME = "";
	public String CUSTOM_4NAME = "";
	public String CUSTOM_5NAME = "";
	public String CUSTOM_6NAME = "";
	public String CUSTOM_7NAME = "";
	public String CUSTOM_8NAME = "";
	public String CUSTOM_9NAME = "";
	public String CUSTOM_10NAME = "";
	
	public String PRIVACY_ON = "";
	public String PRIVACY_OFF = "";
	
	public String ALARM_ON = "";
	public String REBOOT_CAM = "";
	public String STOP_ZOOM = "";
	public String STOP_PAN = "";
	public boolean manual_stop_pan = false; 
    /**
     * Starts empty and is set by the redirect thread for the i-Catcher brand. Once it has been
     * set, each request URL has its {icatcher} placeholder replaced by this value.
     */
    private String key_icatcher = "";
    
    /**
     * Parallel lists: entry i of the name list labels entry i of the command list. They stay
     * aligned because the constructor always adds to both together, and DO_MORE relies on that.
     */
    public ArrayList<String> list_more_control_name;
    public ArrayList<String> list_more_control_command;
    
    /**
     * False by default, so get_url returns camera.URL until set_url(true) is called.
     */
    private boolean use_second_url;
	
	/**
	 * Builds the command set for one camera and signals completion through the handler. The
	 * redirect lookup runs concurrently, so a request sent right after construction may still use
	 * the URL and port from before the redirect.
	 */
	public CameraControl(CameraInfo camera_info, Handler handler){
		this.camera = camera_info;
		this.handler = handler;
		// Returns at once after starting its thread; none of the cursor reads below wait for it.
		process_redirect();
		// The lookup by MODEL_ID is tried first. If it returns no rows, that cursor is closed and
		// the lookup by brand id and model name is used instead.
		Cursor cur = Utils.dbHelper.get_camera_control(camera_info.MODEL_ID);
		if(cur.getCount() == 0){
			cur.close();
			cur = Utils.dbHelper.get_camera_control(this.camera.BRAND.id, this.camera.MODEL_NAME);
		}
		// Only the first row is read. The code expects one of the two queries to have returned a
		// row, because the result of moveToFirst is not checked.
		cur.moveToFirst();
		if(!cur.isNull(0)){
			// A NULL column leaves the field at its empty default.
			this.LEFT = cur.getString(0);
			// Placeholders are replaced with URI-encoded credentials only when the template
			// contains {username}, so a template with only {password} keeps it unchanged. Example:
			// user "a b" turns "ptz.cgi?user={username}" into "ptz.cgi?user=a%20b".
			if(this.LEFT.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.LEFT = this.LEFT.replace("{username}", Uri.encode(camera_info.USER));
				this.LEFT = this.LEFT.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		
		if(!cur.isNull(1)){
			this.UP = cur.getString(1);
			if(this.UP.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.UP = this.UP.replace("{username}", Uri.encode(camera_info.USER));
				this.UP = this.UP.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		if(!cur.isNull(2)){
			this.RIGHT = cur.getString(2);
			if(this.RIGHT.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.RIGHT = this.RIGHT.replace("{username}", Uri.encode(camera_info.USER));
				this.RIGHT = this.RIGHT.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}		
		if(!cur.isNull(3)){
			this.DOWN = cur.getString(3);	
			if(this.DOWN.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.DOWN = this.DOWN.replace("{username}", Uri.encode(camera_info.USER));
				this.DOWN = this.DOWN.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}		
		// Columns 4 and 5 hold zoom in and zoom out; each gets the same credential substitution as
		// the pan paths.
		if(!cur.isNull(4)){
			this.ZOOMIN = cur.getString(4);
			if(this.ZOOMIN.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.ZOOMIN = this.ZOOMIN.replace("{username}", Uri.encode(camera_info.USER));
				this.ZOOMIN = this.ZOOMIN.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}		
		if(!cur.isNull(5)){
			this.ZOOMOUT = cur.getString(5);
			if(this.ZOOMOUT.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.ZOOMOUT = this.ZOOMOUT.replace("{username}", Uri.encode(camera_info.USER));
				this.ZOOMOUT = this.ZOOMOUT.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		// Columns 6 to 13 hold the eight go-to-preset paths, in order.
		if(!cur.isNull(6)){
			this.PRESET1 = cur.getString(6);
			if(this.PRESET1.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.PRESET1 = this.PRESET1.replace("{username}", Uri.encode(camera_info.USER));
				this.PRESET1 = this.PRESET1.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		if(!cur.isNull(7)){
			this.PRESET2 = cur.getString(7);
			if(this.PRESET2.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.PRESET2 = this.PRESET2.replace("{username}", Uri.encode(camera_info.USER));
				this.PRESET2 = this.PRESET2.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		if(!cur.isNull(8)){
			this.PRESET3 = cur.getString(8);
		if(this.PRESET3.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
			this.PRESET3 = this.PRESET3.replace("{username}", Uri.encode(camera_info.USER));
			this.PRESET3 = this.PRESET3.replace("{password}", Uri.encode(camera_info.PASS));
		}
	}
		if(!cur.isNull(9)){
			this.PRESET4 = cur.getString(9);
			if(this.PRESET4.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.PRESET4 = this.PRESET4.replace("{username}", Uri.encode(camera_info.USER));
				this.PRESET4 = this.PRESET4.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		if(!cur.isNull(10)){
			this.PRESET5 = cur.getString(10);
			if(this.PRESET5.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.PRESET5 = this.PRESET5.replace("{username}", Uri.encode(camera_info.USER));
				this.PRESET5 = this.PRESET5.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		if(!cur.isNull(11)){
			this.PRESET6 = cur.getString(11);
			if(this.PRESET6.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.PRESET6 = this.PRESET6.replace("{username}", Uri.encode(camera_info.USER));
				this.PRESET6 = this.PRESET6.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		if(!cur.isNull(12)){
			this.PRESET7 = cur.getString(12);
			if(this.PRESET7.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.PRESET7 = this.PRESET7.replace("{username}", Uri.encode(camera_info.USER));
				this.PRESET7 = this.PRESET7.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		if(!cur.isNull(13)){
			this.PRESET8 = cur.getString(13);
			if(this.PRESET8.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.PRESET8 = this.PRESET8.replace("{username}", Uri.encode(camera_info.USER));
				this.PRESET8 = this.PRESET8.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}		
		// Columns 14 to 16 hold auto focus, focus minus and focus plus.
		if(!cur.isNull(14)){
			this.FOCUSAUTO = cur.getString(14);
			if(this.FOCUSAUTO.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.FOCUSAUTO = this.FOCUSAUTO.replace("{username}", Uri.encode(camera_info.USER));
				this.FOCUSAUTO = this.FOCUSAUTO.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}		
		if(!cur.isNull(15)){
			this.FOCUSMINUS = cur.getString(15);
			if(this.FOCUSMINUS.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.FOCUSMINUS = this.FOCUSMINUS.replace("{username}", Uri.encode(camera_info.USER));
				this.FOCUSMINUS = this.FOCUSMINUS.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
		if(!cur.isNull(16)){
			this.FOCUSPLUS = cur.getString(16);
			if(this.FOCUSPLUS.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.FOCUSPLUS = this.FOCUSPLUS.replace("{username}", Uri.encode(camera_info.USER));
				this.FOCUSPLUS = this.FOCUSPLUS.replace("{password}", Uri.encode(camera_info.PASS));

			}
		}	
		// Brightness plus is column 17 and brightness minus is column 18, the reverse of the field
		// declaration order.
		if(!cur.isNull(17)){
			this.BRIGHTPLUS = cur.getString(17);
			if(this.BRIGHTPLUS.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.BRIGHTPLUS = this.BRIGHTPLUS.replace("{username}", Uri.encode(camera_info.USER));
				this.BRIGHTPLUS = this.BRIGHTPLUS.replace("{password}", Uri.encode(camera_info.PASS));			
			}
		}		
		if(!cur.isNull(18)){
			this.BRIGHTMINUS = cur.getString(18);
			if(this.BRIGHTMINUS.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.BRIGHTMINUS = this.BRIGHTMINUS.replace("{username}", Uri.encode(camera_info.USER));
				this.BRIGHTMINUS = this.BRIGHTMINUS.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}	
		// Columns 19 and 20 hold the light on/off paths, 21 and 22 the horizontal and vertical
		// scans, and 23 home.
		if(!cur.isNull(19)){
			this.LIGHTON = cur.getString(19);
			if(this.LIGHTON.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
				this.LIGHTON = this.LIGHTON.replace("{username}", Uri.encode(camera_info.USER));
				this.LIGHTON = this.LIGHTON.replace("{password}", Uri.encode(camera_info.PASS));
			}
		}
			if(!cur.isNull(20)){
				this.LIGHTOFF = cur.getString(20);
				if(this.LIGHTOFF.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.LIGHTOFF = this.LIGHTOFF.replace("{username}", Uri.encode(camera_info.USER));
					this.LIGHTOFF = this.LIGHTOFF.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(21)){
				this.SCANHO = cur.getString(21);
				if(this.SCANHO.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.SCANHO = this.SCANHO.replace("{username}", Uri.encode(camera_info.USER));
					this.SCANHO = this.SCANHO.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(22)){
				this.SCANVE = cur.getString(22);
				if(this.SCANVE.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.SCANVE = this.SCANVE.replace("{username}", Uri.encode(camera_info.USER));
					this.SCANVE = this.SCANVE.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(23)){
				this.HOME = cur.getString(23);
				if(this.HOME.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.HOME = this.HOME.replace("{username}", Uri.encode(camera_info.USER));
					this.HOME = this.HOME.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			// Columns 24 to 33 hold CUSTOM_1 to CUSTOM_10.
			if(!cur.isNull(24)){
				this.CUSTOM_1 = cur.getString(24);
				if(this.CUSTOM_1.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_1 = this.CUSTOM_1.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_1 = this.CUSTOM_1.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(25)){
				this.CUSTOM_2 = cur.getString(25);
				if(this.CUSTOM_2.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_2 = this.CUSTOM_2.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_2 = this.CUSTOM_2.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}	
			if(!cur.isNull(26)){
				this.CUSTOM_3 = cur.getString(26);
				if(this.CUSTOM_3.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_3 = this.CUSTOM_3.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_3 = this.CUSTOM_3.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(27)){
				this.CUSTOM_4 = cur.getString(27);
				if(this.CUSTOM_4.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_4 = this.CUSTOM_4.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_4 = this.CUSTOM_4.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(28)){
				this.CUSTOM_5 = cur.getString(28);
				if(this.CUSTOM_5.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_5 = this.CUSTOM_5.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_5 = this.CUSTOM_5.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(29)){
				this.CUSTOM_6 = cur.getString(29);
				if(this.CUSTOM_6.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_6 = this.CUSTOM_6.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_6 = this.CUSTOM_6.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(30)){
				this.CUSTOM_7 = cur.getString(30);
				if(this.CUSTOM_7.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_7 = this.CUSTOM_7.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_7 = this.CUSTOM_7.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(31)){
				this.CUSTOM_8 = cur.getString(31);
				if(this.CUSTOM_8.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_8 = this.CUSTOM_8.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_8 = this.CUSTOM_8.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(32)){
				this.CUSTOM_9 = cur.getString(32);
				if(this.CUSTOM_9.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_9 = this.CUSTOM_9.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_9 = this.CUSTOM_9.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(33)){
				this.CUSTOM_10 = cur.getString(33);
				if(this.CUSTOM_10.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.CUSTOM_10 = this.CUSTOM_10.replace("{username}", Uri.encode(camera_info.USER));
					this.CUSTOM_10 = this.CUSTOM_10.replace("{password}", Uri.encode(camera_info.PASS));			
				}
			}
			
			// Columns 34 to 43 are labels, not URLs, so no credential substitution is applied to
			// them.
			if(!cur.isNull(34)){
				this.CUSTOM_1NAME = cur.getString(34);
			}
			if(!cur.isNull(35)){
				this.CUSTOM_2NAME = cur.getString(35);
			}
			if(!cur.isNull(36)){
				this.CUSTOM_3NAME = cur.getString(36);
			}
			if(!cur.isNull(37)){
				this.CUSTOM_4NAME = cur.getString(37);
			}
			if(!cur.isNull(38)){
				this.CUSTOM_5NAME = cur.getString(38);
			}
			if(!cur.isNull(39)){
				this.CUSTOM_6NAME = cur.getString(39);
			}
			if(!cur.isNull(40)){
				this.CUSTOM_7NAME = cur.getString(40);
			}
			if(!cur.isNull(41)){
				this.CUSTOM_8NAME = cur.getString(41);
			}
			if(!cur.isNull(42)){
				this.CUSTOM_9NAME = cur.getString(42);
			}
			if(!cur.isNull(43)){
				this.CUSTOM_10NAME = cur.getString(43);
			}
			
			// Columns 44 to 47 hold privacy on, privacy off, reboot and alarm on. Reboot is read
			// before alarm, unlike the field order.
			if(!cur.isNull(44)){
				this.PRIVACY_ON = cur.getString(44);
				if(this.PRIVACY_ON.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.PRIVACY_ON = this.PRIVACY_ON.replace("{username}", Uri.encode(camera_info.USER));
					this.PRIVACY_ON = this.PRIVACY_ON.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(45)){
				this.PRIVACY_OFF = cur.getString(45);
				if(this.PRIVACY_OFF.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.PRIVACY_OFF = this.PRIVACY_OFF.replace("{username}", Uri.encode(camera_info.USER));
					this.PRIVACY_OFF = this.PRIVACY_OFF.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(46)){
				this.REBOOT_CAM = cur.getString(46);
				if(this.REBOOT_CAM.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.REBOOT_CAM = this.REBOOT_CAM.replace("{username}", Uri.encode(camera_info.USER));
					this.REBOOT_CAM = this.REBOOT_CAM.replace("{password}", Uri.encode(camera_info.PASS));
				}
			}
			if(!cur.isNull(47)){
				this.ALARM_ON = cur.getString(47);
				if(this.ALARM_ON.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.ALARM_ON = this.ALARM_ON.replace("{username}", Uri.encode(camera_info.USER));
					this.ALARM_ON = this.ALARM_ON.replace("{password}", Uri.encode(camera_info.PASS));
				}
			} 
			// Column 48 is the last column read; it holds the path that DO_STOP_PAN sends after
			// each move.
			if(!cur.isNull(48)){
				this.STOP_PAN = cur.getString(48);
				if(this.STOP_PAN.contains("{username}") && camera_info.USER != "" && camera_info.PASS != null){
					this.STOP_PAN = this.STOP_PAN.replace("{username}", Uri.encode(camera_info.USER));
					this.STOP_PAN = this.STOP_PAN.replace("{password}", Uri.encode(camera_info.PASS));
				}
			} 
			// The fixed commands come first, in the order Privacy On, Privacy Off, Alarm On,
			// ReBoot Cam, each only if non-empty. The named customs follow in numeric order.
			// Example: with only ALARM_ON and CUSTOM_2/"IR" set, the names become ["Alarm On",
			// "IR"] and DO_MORE(1) sends CUSTOM_2.
			list_more_control_name = new ArrayList<String>();
			list_more_control_command = new ArrayList<String>();
			if (!this.PRIVACY_ON.equals("")) {
				list_more_control_name.add("Privacy On");
				list_more_control_command.add(this.PRIVACY_ON);
			}
			if (!this.PRIVACY_OFF.equals("")) {
				list_more_control_name.add("Privacy Off");
				list_more_control_command.add(this.PRIVACY_OFF);
			}
			if (!this.ALARM_ON.equals("")) {
				list_more_control_name.add("Alarm On");
				list_more_control_command.add(this.ALARM_ON);
			}
			if (!this.REBOOT_CAM.equals("")) {
				list_more_control_name.add("ReBoot Cam");
				list_more_control_command.add(this.REBOOT_CAM);
			}
			// A custom command with an empty label is skipped even when its path is set.
			if (!this.CUSTOM_1.equals("") && !this.CUSTOM_1NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_1NAME);
				list_more_control_command.add(this.CUSTOM_1);
			}
			if (!this.CUSTOM_2.equals("") && !this.CUSTOM_2NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_2NAME);
				list_more_control_command.add(this.CUSTOM_2);
			}
			if (!this.CUSTOM_3.equals("") && !this.CUSTOM_3NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_3NAME);
				list_more_control_command.add(this.CUSTOM_3);	
			}
			if (!this.CUSTOM_4.equals("") && !this.CUSTOM_4NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_4NAME);
				list_more_control_command.add(this.CUSTOM_4);
			}
			if (!this.CUSTOM_5.equals("") && !this.CUSTOM_5NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_5NAME);
				list_more_control_command.add(this.CUSTOM_5);
			}
			if (!this.CUSTOM_6.equals("") && !this.CUSTOM_6NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_6NAME);
				list_more_control_command.add(this.CUSTOM_6);
			}
			if (!this.CUSTOM_7.equals("") && !this.CUSTOM_7NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_7NAME);
				list_more_control_command.add(this.CUSTOM_7);
			}
			if (!this.CUSTOM_8.equals("") && !this.CUSTOM_8NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_8NAME);
				list_more_control_command.add(this.CUSTOM_8);
			}
			if (!this.CUSTOM_9.equals("") && !this.CUSTOM_9NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_9NAME);
				list_more_control_command.add(this.CUSTOM_9);
			}
			if (!this.CUSTOM_10.equals("") && !this.CUSTOM_10NAME.equals("")) {
				list_more_control_name.add(this.CUSTOM_10NAME);
				list_more_control_command.add(this.CUSTOM_10);
			}
			// The cursor is closed before load_done, so message 4 reaches the handler only after
			// every field and both lists are filled.
			cur.close();
			load_done();
	}
	
	/**
	 * Chooses between the camera's two base URLs according to the flag set by set_url.
	 */
	private String get_url() {
		return use_second_url ? camera.SECOND_URL : camera.URL;
	}
	
	/**
	 * Affects only requests built after this call; threads already started keep the URL they
	 * captured.
	 */
	public void set_url(boolean use_second_url) {
		this.use_second_url = use_second_url;
	}
	
	/**
	 * For brand 46 on an "easyn.hk" address and brand 94 on a ".com" address, the redirect target
	 * replaces the URL. Only protocol and host are kept, and the port is taken from the redirect,
	 * or is the protocol's default port when the redirect names none.
	 * On any lookup exception the original URL and port stay.
	 */
	private void process_redirect(){
		// Runs the lookup off the caller's thread, because NetworkUtils.get_location_redirect
		// performs network I/O. The constructor does not wait for it.
		new Thread(new Runnable() {		
			@Override
			public void run() {
				URL url = null;
				// The host match is case-insensitive because the URL is lower-cased before
				// contains is called.
				if (camera.BRAND.id == 46 && camera.URL.toLowerCase().contains("easyn.hk")) {
					try {
						url = NetworkUtils.get_location_redirect(camera.URL);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (url != null) {
						camera.URL = url.getProtocol() + "://" + url.getHost();
						camera.CONTROL_PORT = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
					}
				} else if (camera.BRAND.id == 94 && camera.URL.toLowerCase().contains(".com")){
					try {
						url = NetworkUtils.get_location_redirect(camera.URL);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (url != null) {
						camera.URL = url.getProtocol() + "://" + url.getHost();
						Utils.Log("camera.URL", camera.URL);				
						camera.CONTROL_PORT = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
						Utils.Log("camera.Port", camera.CONTROL_PORT + "");				
					}
				}
				// Parses the text after the first space of MODEL_NAME as an integer. Example:
				// "Model 3" gives 3, and key index 2 is requested. If there is no space, indexOf
				// returns -1 and the whole name is parsed; a non-numeric tail throws
				// NumberFormatException on this thread.
				if (camera.BRAND.name.equals("i-Catcher")) {
					int num = Integer.parseInt(camera.MODEL_NAME.substring(camera.MODEL_NAME.indexOf(" ") + 1, camera.MODEL_NAME.length()));
					// A parsed value of 0 or less leaves key_icatcher empty, because the key index
					// is num - 1.
					if(num > 0)
					key_icatcher = GetIdKeyUtil.GetKeyIcatcher(camera.URL, camera.USER, camera.PASS, num - 1);
				}
			}
		}).start();
	}

     
	/**
	 * Sends one command and reports "command_name" or "command_name failed" through message 1. A
	 * 401 or any exception hands the same command to do_control2.
	 */
	public void do_control(final String control, final String command_name){
		String full_url;
		full_url = get_url() + ':' + camera.CONTROL_PORT + '/' + control;
	        if (key_icatcher != "") {
	        	full_url = full_url.replace("{icatcher}", key_icatcher);
	        }
		// Captured into a final local so the request thread sees the URL as it was built here,
		// even if key_icatcher or the base URL change later.
		final String url = full_url;
		 Thread t = new Thread(){
			 public void run() 
			  { 
				 try {
					HttpsURLConnection urlConnection;
					HttpURLConnection http_urlConnection ;
					String msg_ok = command_name;
					int code;
					// With USE_HTTPS set to 1 the request goes through send_postCommandHttpsURL.
					// Otherwise send_getCommandHttpURL is used with the arguments 5000 and false.
					if(camera.USE_HTTPS == 1){
						urlConnection = NetworkUtils.send_postCommandHttpsURL(url, camera.USER, camera.PASS);
						code = urlConnection.getResponseCode();
						urlConnection.disconnect();
						Utils.Log("code send_postCommandHttpsURL", "" + code);
						// Unauthorized: retry through the HttpClient-based request
						if(code == 401){
							do_control2(control, command_name);
							return;
						}else if(code == 403 || code == 404 || code >= 500){
							msg_ok += " failed";
						}
						Utils.Log("res1", code + "");	
					}else{
						http_urlConnection = NetworkUtils.send_getCommandHttpURL(url, camera.USER, camera.PASS, 5000, false);
						Utils.Log("url control", url);	
						code = http_urlConnection.getResponseCode();
						http_urlConnection.disconnect();
						Utils.Log("code send_getCommandHttpURL", "" + code);
						if(code == 401){
							do_control2(control, command_name);
							return;
						}else if(code == 403 || code == 404 || code >= 500){
							msg_ok += " failed";
						}
						Utils.Log("res2", code + "");
					}
					// A message is posted unless the text is exactly " failed", which can happen
					// only when command_name is empty and the request failed.
					if(!msg_ok.equals(" failed"))
					{
						HandlerUtil.sendStringMessage(handler, msg_ok, 1);
					}						
				 }catch(EOFException ex) {
					 // An EOFException while reading the status is reported as success under
					 // command_name. This clause must stay ahead of the IOException clause, since
					 // EOFException is a subclass of IOException.
					 Utils.Log("EOFException", "EOFException");
					 HandlerUtil.sendStringMessage(handler, command_name, 1);
				 }catch (IOException e) {
					// I/O errors, bad URLs and any other exception all fall back to do_control2,
					// which posts its own result.
					e.printStackTrace();
					Utils.Log("ccc", "IOException");
					do_control2(control, command_name);
				 }catch (IllegalArgumentException e) {
					 Utils.Log("aaa", "IllegalArgumentException");
					 do_control2(control, command_name);
				 }catch(Exception ex){
					 Utils.Log("bbbb", "Exception");
					 do_control2(control, command_name);
				 }
			 } 
		 };
		 t.start();		
	}
	
	
	/**
	 * Same flow as do_control, except that the plain-HTTP branch posts through
	 * send_postCommandHttpURL and every fallback goes to do_control2_post. There is no separate
	 * EOFException clause, so an EOF falls into the IOException fallback.
	 */
	public void do_control_post(final String control, final String command_name){
		String full_url;
		full_url = get_url() + ':' + camera.CONTROL_PORT + '/' + control;
	        if (key_icatcher != ""){
	        	full_url = full_url.replace("{icatcher}", key_icatcher);
	        }
		final String url = full_url;
		 Thread t = new Thread(){
			 public void run() 
			  { 
				 try {
					 HttpsURLConnection urlConnection;
					 HttpURLConnection http_urlConnection ;
						String msg_ok = command_name;
						int code;
						if(camera.USE_HTTPS == 1){
							urlConnection = NetworkUtils.send_postCommandHttpsURL(url, camera.USER, camera.PASS);
							code = urlConnection.getResponseCode();
							urlConnection.disconnect();
							Utils.Log("code", "" + code);
							if(code == 401){
								do_control2_post(control, command_name);
								return;
							}else if(code == 403 || code == 404 || code >= 500){
								msg_ok += " failed";
							}
							Utils.Log("res1 post", code + "");	
						}else{
							http_urlConnection = NetworkUtils.send_postCommandHttpURL(url, camera.USER, camera.PASS);
							code = http_urlConnection.getResponseCode();
							http_urlConnection.disconnect();
							Utils.Log("code", "" + code);
							if(code == 401){
								do_control2_post(control, command_name);
								return;
							}else if(code == 403 || code == 404 || code >= 500){
								msg_ok += " failed";
							}
							Utils.Log("res2 post", code + "");
						}
						if(!msg_ok.equals(" failed")){
							HandlerUtil.sendStringMessage(handler, msg_ok, 1);
						}					
				 }catch (IOException e) {
					e.printStackTrace();
					Utils.Log("ccc", "IOException");
					do_control2_post(control, command_name);
				 }catch (IllegalArgumentException e) {
					 Utils.Log("aaa", "IllegalArgumentException");
					 do_control2_post(control, command_name);
				 }catch(Exception ex){
					 Utils.Log("bbbb", "Exception");
					 do_control2_post(control, command_name);
				 }
			 } 
		 };
		 t.start();		
	}
	
	/**
	 * Sends a command without posting any result message. A 401 goes to do_control2_no_toast, and
	 * any exception retries once through do_control_no_toast_post.
	 */
	public void do_control_no_toast(final String control){
		String full_url;
		full_url = get_url() + ':' + camera.CONTROL_PORT + '/' + control;
	        if (key_icatcher !=""){
	        	full_url = full_url.replace("{icatcher}", key_icatcher);
	        }
		final String url = full_url;
		 Thread t = new Thread(){
			public void run() 
			  { 
				try {
					        // Delays the request by 500 ms from the moment the thread starts. If
					        // the thread is interrupted, the rest of the wait is skipped and the
					        // request still goes out.
					        Thread.sleep(500);
					    } catch (InterruptedException e) {
					        e.printStackTrace();
					    }
				 try{
						HttpsURLConnection urlConnection;
						HttpURLConnection http_urlConnection;
						int code;
						// Unlike do_control, the HTTPS branch here uses send_getCommandHttpsURL
						// with the same 5000 and false arguments as the HTTP branch.
						if(camera.USE_HTTPS == 1){
							urlConnection = NetworkUtils.send_getCommandHttpsURL(url, camera.USER, camera.PASS, 5000, false);
							code = urlConnection.getResponseCode();
							urlConnection.disconnect();
							Utils.Log("code", "" + code);
							if(code == 401){
								do_control2_no_toast(control);
								return;
							}
							Utils.Log("res1 post", code + "");	
						}else{
							http_urlConnection = NetworkUtils.send_getCommandHttpURL(url, camera.USER, camera.PASS, 5000, false);
							code = http_urlConnection.getResponseCode();
							http_urlConnection.disconnect();
							Utils.Log("code", "" + code);
							if(code == 401){
								do_control2_no_toast(control);
								return;
							}
						}
				 }catch (IOException e) {
					// The POST variant never calls back into this method, so an exception leads to
					// at most one POST retry, not a loop.
					do_control_no_toast_post(control);
				 } catch (IllegalArgumentException e) {
					 do_control_no_toast_post(control);
				 } catch(Exception ex){
					 do_control_no_toast_post(control);
				 }
			 } 
		 };
		 t.start();		
	}
	
	
	/**
	 * POST counterpart of do_control_no_toast, also without result messages. A 401 goes to
	 * do_control2_post_no_toast, and every exception is swallowed with no log or retry.
	 */
	public void do_control_no_toast_post(final String control){
		String full_url;
		full_url = get_url() + ':' + camera.CONTROL_PORT + '/' + control;
	        if(key_icatcher != ""){
	        	full_url = full_url.replace("{icatcher}", key_icatcher);
	        }
		final String url = full_url;
		 Thread t = new Thread(){
			public void run() 
			  { 
				 try{
					 HttpsURLConnection urlConnection;
					 HttpURLConnection http_urlConnection;
						int code;
						if(camera.USE_HTTPS == 1){
							urlConnection = NetworkUtils.send_postCommandHttpsURL(url, camera.USER, camera.PASS);
							code = urlConnection.getResponseCode();
							urlConnection.disconnect();
							Utils.Log("code", "" + code);
							if(code == 401){
								do_control2_post_no_toast(control);
								return;
							}	
						}else{
							http_urlConnection = NetworkUtils.send_postCommandHttpURL(url, camera.USER, camera.PASS);
							code = http_urlConnection.getResponseCode();
							http_urlConnection.disconnect();
							Utils.Log("code", "" + code);
							if(code == 401){
								do_control2_post_no_toast(control);
							}
						}
				 } catch (Exception ex) {
					 
				 }
			 } 
		 };
		 t.start();		
	}
	
	/**
	 * Last step of the no-message GET chain: the status code is only logged, and exceptions are
	 * logged without further retry.
	 */
	public void do_control2_no_toast(final String control){
		String full_url;
		full_url = get_url() + ':' + camera.CONTROL_PORT + '/' + control;
	        if (key_icatcher != ""){
	        	full_url = full_url.replace("{icatcher}", key_icatcher);
	        }
		final String url = full_url;
		Utils.Log("url", url);
		 Thread t = new Thread(){
			 public void run() 
			  { 
				 try {
						int code;
						code = NetworkUtils.send_gethttpclient(url, camera.USER, camera.PASS).getStatusLine().getStatusCode();
						Utils.Log("code", code + "");
				 }catch (IOException e) {
					e.printStackTrace();
					Utils.Log("111", "IOException");
				 }catch (IllegalArgumentException e) {
					 e.printStackTrace();
					 Utils.Log("111", "IllegalArgumentException");
				 }catch(Exception ex){
					 Utils.Log("111", "Exception");
				 }
			 } 
		 };
		 t.start();		
	}
	
	/**
	 * Last step of the do_control chain, sending through send_gethttpclient. Here 401 also counts
	 * as a failure, so no path retries again. A message is posted whenever a status arrives, and
	 * nothing is posted if an exception is thrown.
	 */
	public void do_control2(final String control, final String command_name){
		String full_url;
		full_url = get_url() + ':' + camera.CONTROL_PORT + '/' + control;
			if( key_icatcher != ""){
				full_url = full_url.replace("{icatcher}", key_icatcher);
			}					
		final String url = full_url;
		Utils.Log("url", url);
		 Thread t = new Thread(){
			 public void run() 
			  { 
				 try {
						String msg_ok = command_name;
						int code;
						code = NetworkUtils.send_gethttpclient(url, camera.USER, camera.PASS).getStatusLine().getStatusCode();
						Utils.Log("code", code + "");
						// Example: command_name "Pan Left" with status 401 posts "Pan Left
						// failed"; status 200 posts "Pan Left".
						if(code == 401 || code == 403 || code == 404 || code >= 500){
							msg_ok += " failed";
						}
						HandlerUtil.sendStringMessage(handler, msg_ok, 1);
				 }catch (IOException e) {
					e.printStackTrace();
					Utils.Log("111", "IOException");
				 }catch (IllegalArgumentException e) {
					 e.printStackTrace();
					 Utils.Log("111", "IllegalArgumentException");
				 }catch(Exception ex){
					 Utils.Log("111", "Exception");
				 }
			 } 
		 };
		 t.start();		
	}
	
	/**
	 * POST counterpart of do_control2, sending through send_posthttpclient with null as the last
	 * argument. It uses the same failure codes and the same message rule.
	 */
	public void do_control2_post(final String control, final String command_name){
		String full_url;
		full_url = get_url() + ':' + camera.CONTROL_PORT + '/' + control;
			if( key_icatcher != ""){
				full_url = full_url.replace("{icatcher}", key_icatcher);
			}					
		final String url = full_url;
		Utils.Log("url", url);
		 Thread t = new Thread(){
			 public void run() 
			  { 
				 try {
						String msg_ok = command_name;
						int code;
						code = NetworkUtils.send_posthttpclient(url, camera.USER, camera.PASS, null).getStatusLine().getStatusCode();
						Utils.Log("code", code + "");
						if(code == 401 || code == 403 || code == 404 || code >= 500){
							msg_ok += " failed";
						}
						HandlerUtil.sendStringMessage(handler, msg_ok, 1);
				 }catch (IOException e) {
					e.printStackTrace();
					Utils.Log("111", "IOException");
				 }catch (IllegalArgumentException e) {
					 e.printStackTrace();
					 Utils.Log("111", "IllegalArgumentException");
				 }catch(Exception ex){
					 Utils.Log("111", "Exception");
				 }
			 } 
		 };
		 t.start();		
	}
	
	/**
	 * Last step of the no-message POST chain: it sends through send_posthttpclient and only logs
	 * the status or the exception.
	 */
	public void do_control2_post_no_toast(final String control){
		String full_url;
		full_url = get_url() + ':' + camera.CONTROL_PORT + '/' + control;
			if( key_icatcher != ""){
				full_url = full_url.replace("{icatcher}", key_icatcher);
			}					
		final String url = full_url;
		Utils.Log("url", url);
		 Thread t = new Thread(){
			 public void run() 
			  { 
				 try {
						int code;
						code = NetworkUtils.send_posthttpclient(url, camera.USER, camera.PASS, null).getStatusLine().getStatusCode();
						Utils.Log("code", code + "");	
				 }catch (IOException e) {
					e.printStackTrace();
					Utils.Log("111", "IOException");
				 }catch (IllegalArgumentException e) {
					 e.printStackTrace();
					 Utils.Log("111", "IllegalArgumentException");
				 }catch(Exception ex){
					 Utils.Log("111", "Exception");
				 }
			 } 
		 };
		 t.start();		
	}
	

	
	/**
	 * With INVERT_TILT set to 1, the DOWN path is sent while the result is still labelled "Tilt
	 * Up", so the move matches what the user sees on a mounted-inverted camera.
	 */
	public void PAN_UP(Button btn){
		if(camera.INVERT_TILT == 1){
			do_control(DOWN, "Tilt Up");
		}else{	
			do_control(UP, "Tilt Up");
		}
		// Runs on the calling thread right after the request thread starts, so the drawable
		// changes before any response arrives.
		btn.setBackgroundResource(R.drawable.img_up1);
		// Each move is followed by a stop request, which do_control_no_toast sends at least 500 ms
		// after its own thread starts.
		DO_STOP_PAN();
	}
	
	/**
	 * Same as PAN_UP(Button) without changing any drawable.
	 */
	public void PAN_UP(){
		if(camera.INVERT_TILT == 1){
			do_control(DOWN, "Tilt Up");
		}else{
			do_control(UP, "Tilt Up");
	    }	
		DO_STOP_PAN();
	}
	
	/**
	 * INVERT_TILT swaps the DOWN path for UP; the label stays "Tilt Down".
	 */
	public void PAN_DOWN(Button btn){
		if(camera.INVERT_TILT == 1){
			do_control(UP, "Tilt Down");
		}else{
			do_control(DOWN, "Tilt Down");
		}			
		btn.setBackgroundResource(R.drawable.img_down1);
		DO_STOP_PAN();
	}	
	
	public void PAN_DOWN(){
		if(camera.INVERT_TILT == 1){
			do_control(UP, "Tilt Down");
		}else{
			do_control(DOWN, "Tilt Down");
		}			
		DO_STOP_PAN();
	}	
	
    /**
     * INVERT_PAN swaps LEFT and RIGHT; the label stays "Pan Left".
     */
    public void PAN_LEFT(Button btn){
    	if(camera.INVERT_PAN == 1){
    		do_control(RIGHT, "Pan Left");
    	}else{
	    	do_control(LEFT, "Pan Left");
    	}
    	btn.setBackgroundResource(R.drawable.img_left1);
	    DO_STOP_PAN();
   }
  
	public void PAN_LEFT(){
		if(camera.INVERT_PAN == 1){
			do_control(RIGHT, "Pan Left");
		}else{
			do_control(LEFT, "Pan Left");
		}	
		DO_STOP_PAN();
	}
	
	/**
	 * INVERT_PAN swaps RIGHT for LEFT; the label stays "Pan Right".
	 */
	public void PAN_RIGHT(Button btn){
		if(camera.INVERT_PAN == 1){
			do_control(LEFT, "Pan Right");
		}else{
			do_control(RIGHT, "Pan Right");		
		}
		btn.setBackgroundResource(R.drawable.img_right1);
		DO_STOP_PAN();
	}	
	
	public void PAN_RIGHT(){
		if(camera.INVERT_PAN == 1){
			do_control(LEFT, "Pan Right");
		}else{
			do_control(RIGHT, "Pan Right");		
		}
		DO_STOP_PAN();
	}	
	
	/**
	 * Unlike the pan methods, home sends no stop request afterwards.
	 */
	public void GO_HOME(Button btn){
		do_control(HOME, "Home/Stop");
		btn.setBackgroundResource(R.drawable.img_home1);
	}	
	
	public void GO_HOME(){
		do_control(HOME, "Home/Stop");
	}
	
	/**
	 * Zooming is followed by the STOP_PAN path through DO_STOP_PAN, not by STOP_ZOOM.
	 */
	public void DO_ZOOM_IN(){
		do_control(ZOOMIN, "Zoom In");
		DO_STOP_PAN();
	}	

	
	public void DO_ZOOM_OUT(){
		do_control(ZOOMOUT, "Zoom Out");
		DO_STOP_PAN();
	}
	
	/**
	 * The constructor reads no column into STOP_ZOOM, so this sends whatever the public field
	 * holds.
	 */
	public void DO_STOP_ZOOM(){
		do_control(STOP_ZOOM, "Stop Zoom");
	}
	
	public void DO_AUTO_FOCUS(){
		do_control(FOCUSAUTO, "Auto Focus");
	}

	public void DO_FOCUS_PLUS(){
		do_control(FOCUSPLUS, "Focus Plus");
	}
	
	public void DO_FOCUS_MINUS(){
		do_control(FOCUSMINUS, "Focus Minus");
	}
	
	public void DO_BRIGHT_MINUS(){
		do_control(BRIGHTMINUS, "Bright Minus");
	}
	
	public void DO_BRIGHT_PLUS(){
		do_control(BRIGHTPLUS, "Bright Plus");
	}	

	public void TURN_LIGHT_ON(){
		do_control(LIGHTON, "Light On");
	}
	
	public void TURN_LIGHT_OFF(){
		do_control(LIGHTOFF, "Light Off");
	}
	/**
	 * INVERT_PAN set to 1 selects the SCANVE path while the result is still labelled "Scan
	 * Horizontal".
	 */
	public void DO_SCAN_HORZ(){
		if(camera.INVERT_PAN == 1){
			do_control(SCANVE, "Scan Horizontal");
		}else{
			do_control(SCANHO, "Scan Horizontal");			
		}
	}
	
	/**
	 * INVERT_TILT set to 1 selects the SCANHO path while the result is still labelled "Scan
	 * Vertical".
	 */
	public void DO_SCAN_VERT(){
		if(camera.INVERT_TILT == 1){
			do_control(SCANHO, "Scan Vertical");
		}else{
			do_control(SCANVE, "Scan Vertical");
		}
	}
	
    /**
     * The request goes out even when STOP_PAN is empty; only the log line depends on it. An empty
     * path makes the URL end at "port/".
     */
    public void DO_STOP_PAN(){
    	if(!STOP_PAN.equals("")){
			Utils.Log("Stop pan", STOP_PAN);
		}
    	
    	do_control_no_toast(STOP_PAN);
    }
	
    /**
     * Each preset method sends its stored path through do_control, so the handler receives "Go to
     * Preset n" or "Go to Preset n failed".
     */
    public void GO_PRESET_1(){
    	do_control(PRESET1, "Go to Preset 1");
    }
	 public void GO_PRESET_2(){
	    do_control(PRESET2, "Go to Preset 2");
	 }
	 public void GO_PRESET_3(){
	    do_control(PRESET3, "Go to Preset 3");
	 }
	 public void GO_PRESET_4(){
	    do_control(PRESET4, "Go to Preset 4");
	 }
	 public void GO_PRESET_5(){
	    do_control(PRESET5, "Go to Preset 5");
	 }
	 public void GO_PRESET_6(){
	    do_control(PRESET6, "Go to Preset 6");
	 }
	 public void GO_PRESET_7(){
	    do_control(PRESET7, "Go to Preset 7");
	 }
	 public void GO_PRESET_8(){
	    do_control(PRESET8, "Go to Preset 8");
	 }
	 
	 
	    /**
	     * These send the SETPRESET fields, which stay empty unless assigned through their public
	     * fields.
	     */
	    public void SET_PRESET_1(){
	    	do_control(SETPRESET1, "Set Preset 1");
	    }
		 public void SET_PRESET_2(){
		    do_control(SETPRESET2, "Set Preset 2");
		 }
		 public void SET_PRESET_3(){
		    do_control(SETPRESET3, "Set Preset 3");
		 }
		 public void SET_PRESET_4(){
		    do_control(SETPRESET4, "Set Preset 4");
		 }
		 public void SET_PRESET_5(){
		    do_control(SETPRESET5, "Set Preset 5");
		 }
		 public void SET_PRESET_6(){
		    do_control(SETPRESET6, "Set Preset 6");
		 }
		 public void SET_PRESET_7(){
		    do_control(SETPRESET7, "Set Preset 7");
		 }
		 public void SET_PRESET_8(){
		    do_control(SETPRESET8, "Set Preset 8");
		 }
	
	 
	 /**
	  * Builds a CGIProxy path with the preset name, user and password each URI-encoded, so spaces
	  * and '&' cannot split the query. The label is concatenated without a space: name "Door"
	  * gives "Add PresetDoor".
	  */
	 public void ADD_PRESET(final String NamePreset){
		
		this.ADDPRESET = String.format("cgi-bin/CGIProxy.fcgi?cmd=ptzAddPresetPoint&name=%1$s&usr=%2$s&pwd=%3$s", Uri.encode(NamePreset), Uri.encode(camera.USER), Uri.encode(camera.PASS));
	    do_control(this.ADDPRESET, "Add Preset" + NamePreset);
	 }
	 
	 /**
	  * value indexes both parallel lists. A value outside 0 to size()-1 throws
	  * IndexOutOfBoundsException on the caller's thread before any request starts.
	  */
	 public void DO_MORE(int value){
		    do_control(list_more_control_command.get(value), list_more_control_name.get(value));
	 }
	 
	 /**
	  * True when at least one listed path is non-empty. Zoom, presets 2 to 7, alarm, reboot and
	  * the stop paths are not checked, so a camera with only those reports false.
	  */
	 public boolean isHasControl(){
		 return !this.UP.equals("") || 
				 !this.DOWN.equals("") ||
				 !this.LEFT.equals("") || 
				 !this.RIGHT.equals("") || 
				 !this.HOME.equals("") ||			 
				 !this.PRESET1.equals("") || 
				 !this.FOCUSAUTO.equals("") || 
				 !this.FOCUSMINUS.equals("") || 
				 !this.FOCUSPLUS.equals("") || 
				 !this.BRIGHTMINUS.equals("") ||
				 !this.BRIGHTPLUS.equals("") ||
				 !this.PRESET8.equals("") || 
				 !this.LIGHTON.equals("") || 
				 !this.LIGHTOFF.equals("") || 
				 !this.SCANHO.equals("") || 
				 !this.SCANVE.equals("") || 
				 !this.BRIGHTMINUS.equals("") ||
				 !this.BRIGHTPLUS.equals("") || 
				 !this.PRIVACY_ON.equals("") || 
				 !this.PRIVACY_OFF.equals("") || 
				 !this.CUSTOM_1.equals("") ||
				 !this.CUSTOM_2.equals("") || 
				 !this.CUSTOM_3.equals("") || 
				 !this.CUSTOM_4.equals("") || 
				 !this.CUSTOM_5.equals("") ||
				 !this.CUSTOM_6.equals("") || 
				 !this.CUSTOM_7.equals("") || 
				 !this.CUSTOM_8.equals("") || 
				 !this.CUSTOM_9.equals("") ||
				 !this.CUSTOM_10.equals(""); 
	 }
	 
	 /**
	  * Posts message 4 to the handler; the constructor calls it once, after all fields and lists
	  * are filled.
	  */
	 public void load_done(){
		 HandlerUtil.sendMessage(handler, 4);
	}
	 /**
	  * Posts message 6 to the handler; the constructor does not call it.
	  */
	 public void load_preset_done(){
		 HandlerUtil.sendMessage(handler, 6);
	}
}
