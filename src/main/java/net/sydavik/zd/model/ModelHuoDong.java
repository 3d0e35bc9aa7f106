/*
 * Describes one activity and lets it travel between screens as a Parcelable. writeToParcel writes
 * the nine string fields in a fixed order, and CREATOR rebuilds an object by reading them back in
 * that same order through the private constructor. insertActiveInfo hands the object to DbOperate
 * for local storage.
 */
package net.sydavik.zd.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.sydavik.zd.utils.DbOperate;

/**
 * 活动。以 Parcelable 经 Intent 传给活动详情和活动收益页面。
 */
public class ModelHuoDong implements Parcelable {
	private String active_id;
	private String img;
	private String active_intro;
	private String name;
	private String prize_intro;
	private String link;
	private String intro;
	private String begin_time;
	private String end_time;

	/**
	 * Leaves all fields null for filling through setters.
	 */
	public ModelHuoDong() {

	}

	/**
	 * Reads the strings by position, so a field added, removed or reordered here without the same
	 * change in writeToParcel shifts every later value.
	 */
	private ModelHuoDong(Parcel in) {
		active_id = in.readString();
		img = in.readString();
		active_intro = in.readString();
		name = in.readString();
		prize_intro = in.readString();
		link = in.readString();
		intro = in.readString();
		begin_time = in.readString();
		end_time = in.readString();
	}

	/**
	 * Android looks up this public static field by name when unparcelling, so it must keep the
	 * name CREATOR.
	 */
	public static final Parcelable.Creator<ModelHuoDong> CREATOR = new Parcelable.Creator<ModelHuoDong>() {
		@Override
		public ModelHuoDong createFromParcel(Parcel in) {
			return new ModelHuoDong(in);
		}

		@Override
		public ModelHuoDong[] newArray(int size) {
			return new ModelHuoDong[size];
		}
	};

	public String getActive_id() {
		return active_id;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getActive_intro() {
		return active_intro;
	}

	public void setActive_intro(String active_intro) {
		this.active_intro = active_intro;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrize_intro() {
		return prize_intro;
	}

	public void setPrize_intro(String prize_intro) {
		this.prize_intro = prize_intro;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	// 保存该活动到本地数据库
	public boolean insertActiveInfo(DbOperate dbOperate) {
		// Returns insertHuodong's result unchanged; a null dbOperate throws NullPointerException
		// here.
		return dbOperate.insertHuodong(this);
	}

	@Override
	public int describeContents() {
		// 0 because the parcel carries only strings and no file descriptors.
		return 0;
	}

	// 字段顺序与 ModelHuoDong(Parcel) 一致
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(active_id);
		dest.writeString(img);
		dest.writeString(active_intro);
		dest.writeString(name);
		dest.writeString(prize_intro);
		dest.writeString(link);
		dest.writeString(intro);
		dest.writeString(begin_time);
		dest.writeString(end_time);
	}

}
