/*
 * An abstract media source that extends BaseMediaSource and offers getters and setters for path,
 * thumbnail path, MIME type and display name. As written, the constructor and every getter and
 * setter throw a RuntimeException, so no instance can be built or used.
 */
package app.data.source;

public abstract class AbstractMediaSource extends BaseMediaSource {

	/**
	 * super() runs before the throw, so BaseMediaSource's constructor still executes.
	 */
	public AbstractMediaSource(String path, String thumbPath, String mimeType, String displayName) {
		super();
		throw new RuntimeException("Stub!");
	}

	@Override
	public String getMimeType() {
		throw new RuntimeException("Stub!");
	}

	@Override
	public String getPath() {
		throw new RuntimeException("Stub!");
	}

	@Override
	public String getThumbPath() {
		throw new RuntimeException("Stub!");
	}

	@Override
	public String getDisplayName() {
		throw new RuntimeException("Stub!");
	}

	public void setMimeType(String mimeType) {
		throw new RuntimeException("Stub!");
	}

	public void setPath(String path) {
		throw new RuntimeException("Stub!");
	}

	public void setThumbPath(String thumbPath) {
		throw new RuntimeException("Stub!");
	}

	public void setDisplayName(String displayName) {
		throw new RuntimeException("Stub!");
	}
}
