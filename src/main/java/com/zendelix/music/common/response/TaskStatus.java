/*
 * Integer codes for the states of a task, running from created (0) through started, stopped and
 * finished to failed (4).
 */
package com.zendelix.music.common.response;

public class TaskStatus {
  public static final int TASK_CREATED = 0;
  public static final int TASK_STARTED = 1;
  public static final int TASK_STOPPED = 2;
  public static final int TASK_FINISHED = 3;
  public static final int TASK_FAILED = 4;

  public TaskStatus() {}
}
