/*
 * Plain mutable record of a video's id, title, path, duration and size, with a readable toString.
 */
package app.model;

public class VideoEntity {
	private int id;
	private String title;
	private String path;
	private long duration;
	private long size;

	public VideoEntity() {
	}

	public VideoEntity(int id, String title, String path, long duration,
			long size) {
		super();
		this.id = id;
		this.title = title;
		this.path = path;
		this.duration = duration;
		this.size = size;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public String toString() {
		// Example: id 3, title a, path /v.mp4, duration 10 and size 20 print VideoEntity{id=3,
		// title='a', path='/v.mp4', duration=10, size=20}.
		return "VideoEntity{" +
				"id=" + id +
				", title='" + title + '\'' +
				", path='" + path + '\'' +
				", duration=" + duration +
				", size=" + size +
				'}';
	}
}
