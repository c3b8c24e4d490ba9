/*
 * One chat message that is both a database row and a Parcelable. The annotations map every field
 * to a column of the im_message table, with _id as the key. writeToParcel and CREATOR copy the
 * same nine fields in the same order, so a message survives being passed between components.
 * Adding a field means adding a column annotation and extending both the write and the read
 * sequence at the same position.
 */
package com.nortarex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * 一条聊天消息，由 andbase 存储：userId 为发送者，toUserId 为接收者；sendState 0 已发送，1 失败，2 发送中，3 新建。
 */
@Table(name = "im_message")
public class IMMessage implements Parcelable {
	@Id
	@Column(name = "_id")
	private int _id;
	@Column(name = "type")
	private int type;
	@Column(name = "send_state")
	private int sendState;
	@Column(name = "content")
	private String content;
	@Column(name = "time")
	private String time;
	@Column(name = "user_name")
	private String userName;
	@Column(name = "to_user_name")
	private String toUserName;
	@Column(name = "user_id")
	private String userId;
	@Column(name = "to_user_id")
	private String toUserId;

	/**
	 * Used by CREATOR to build an empty message before its fields are read in.
	 */
	public IMMessage() {
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract: createFromParcel reads three ints and then six strings
		// in exactly this order. A mismatch would shift every later field.
		dest.writeInt(_id);
		dest.writeInt(type);
		dest.writeInt(sendState);
		dest.writeString(content);
		dest.writeString(time);
		dest.writeString(userName);
		dest.writeString(toUserName);
		dest.writeString(userId);
		dest.writeString(toUserId);
	}

	public static final Parcelable.Creator<IMMessage> CREATOR = new Parcelable.Creator<IMMessage>() {
		@Override
		public IMMessage createFromParcel(Parcel in) {
			// Fields are assigned directly rather than through setters, in the same order
			// writeToParcel wrote them.
			IMMessage m = new IMMessage();
			m._id = in.readInt();
			m.type = in.readInt();
			m.sendState = in.readInt();
			m.content = in.readString();
			m.time = in.readString();
			m.userName = in.readString();
			m.toUserName = in.readString();
			m.userId = in.readString();
			m.toUserId = in.readString();
			return m;
		}

		@Override
		public IMMessage[] newArray(int size) {
			return new IMMessage[size];
		}
	};
}
