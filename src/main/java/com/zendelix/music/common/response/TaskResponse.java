package com.zendelix.music.common.response;

/**
 * State of a server task: status holds a TaskStatus code, object the task's result once finished.
 */
public class TaskResponse extends BasicResponseWithStatus {
	private Long taskId;
	private Object object;

	public Long getTaskId() {
		return taskId;
	}

	public Object getObject() {
		return object;
	}
}
