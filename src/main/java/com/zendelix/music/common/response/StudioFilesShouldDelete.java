/*
 * Pairs a studio id with a flag telling whether that studio's files should be deleted. The sole
 * constructor requires both values, and the setters can change them afterwards.
 */
package com.zendelix.music.common.response;

public class StudioFilesShouldDelete {
  private long studioId;
  private boolean shouldDelete;

  public StudioFilesShouldDelete(long studioId, boolean shouldDelete) {
    this.studioId = studioId;
    this.shouldDelete = shouldDelete;
  }

  public long getStudioId() {
    return studioId;
  }

  public void setStudioId(long studioId) {
    this.studioId = studioId;
  }

  public boolean isShouldDelete() {
    return shouldDelete;
  }

  public void setShouldDelete(boolean shouldDelete) {
    this.shouldDelete = shouldDelete;
  }
}
