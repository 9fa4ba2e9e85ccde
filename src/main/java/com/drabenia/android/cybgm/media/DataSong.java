/*
 * Plain holder for one song that can be sent through Binder. writeToParcel writes the eight
 * strings in a fixed order, and CREATOR reads them back through the full constructor in that same
 * order. Every field may be null, and each setter changes one field without touching the others.
 */
package com.drabenia.android.cybgm.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the playlist: the eight song fields of the server's lists, in the order they are
 * stored and parceled.
 */
public final class DataSong implements Parcelable {

	private String linkCode;
	private String productSeq;
	private String songName;
	private String songShortInfo;
	private String artistName;
	private String albumName;
	private String coverartFront;
	private String gradeYn;

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public DataSong() {
	}

	public DataSong(String linkCode, String productSeq, String songName, String songShortInfo,
			String artistName, String albumName, String coverartFront, String gradeYn) {
		this.linkCode = linkCode;
		this.productSeq = productSeq;
		this.songName = songName;
		this.songShortInfo = songShortInfo;
		this.artistName = artistName;
		this.albumName = albumName;
		this.coverartFront = coverartFront;
		this.gradeYn = gradeYn;
	}

	public static final Parcelable.Creator<DataSong> CREATOR = new Parcelable.Creator<DataSong>() {
		@Override
		public DataSong createFromParcel(Parcel in) {
			// Java evaluates these arguments left to right, so the first readString fills linkCode
			// and the eighth fills gradeYn. Reordering either this call or writeToParcel would
			// swap fields; for example, songName could land in productSeq.
			return new DataSong(in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public DataSong[] newArray(int size) {
			return new DataSong[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// writeString accepts null and readString returns null for it, so null fields survive the
		// round trip.
		out.writeString(linkCode);
		out.writeString(productSeq);
		out.writeString(songName);
		out.writeString(songShortInfo);
		out.writeString(artistName);
		out.writeString(albumName);
		out.writeString(coverartFront);
		out.writeString(gradeYn);
	}

	public String getLinkCode() { return linkCode; }
	public void setLinkCode(String linkCode) { this.linkCode = linkCode; }

	public String getProductSeq() { return productSeq; }
	public void setProductSeq(String productSeq) { this.productSeq = productSeq; }

	public String getSongName() { return songName; }
	public void setSongName(String songName) { this.songName = songName; }

	public String getSongShortInfo() { return songShortInfo; }
	public void setSongShortInfo(String songShortInfo) { this.songShortInfo = songShortInfo; }

	public String getArtistName() { return artistName; }
	public void setArtistName(String artistName) { this.artistName = artistName; }

	public String getAlbumName() { return albumName; }
	public void setAlbumName(String albumName) { this.albumName = albumName; }

	public String getCoverartFront() { return coverartFront; }
	public void setCoverartFront(String coverartFront) { this.coverartFront = coverartFront; }

	/**
	 * gradeYn is kept as the raw string; nothing here checks its value.
	 */
	public String getGradeYn() { return gradeYn; }
	public void setGradeYn(String gradeYn) { this.gradeYn = gradeYn; }
}
