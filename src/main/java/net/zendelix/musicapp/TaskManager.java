/*
 * Polls the status of server-side tasks on a background thread. Ids registered with addTask are
 * checked every three seconds through DataManager. A finished task is converted to a Song, posted
 * on EventBus as a TaskFinishEvent and removed. A task gets at most 361 checks, about eighteen
 * minutes, before it is dropped. The shared tasks array is guarded by the TaskManager monitor,
 * which both the public methods and the polling loop take. The constructor starts the thread and
 * the EventBus registration, and destroy ends the loop at its next condition check.
 */
package net.zendelix.musicapp;

import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.zendelix.music.common.response.TaskStatus;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Misc.NetworkChangeReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManager {
    private static TaskManager instance;
    /**
     * Milliseconds between polling passes.
     */
    private final int TIME_INTERVAL = 3000;
    private Thread thread;
    private TaskExecutor taskExecutor;
    LongSparseArray<Task> tasks = new LongSparseArray<>();
    LongSparseArray<DelayedCall> calls = new LongSparseArray<>();
    /**
     * volatile so the polling thread sees the write from destroy without taking the lock.
     */
    volatile boolean exiting = false;

    public TaskManager() {
        taskExecutor = new TaskExecutor();
        thread = new Thread(taskExecutor);
        thread.start();
        EventBus.getDefault().register(this);
    }

    public static TaskManager getInstance() {
        // The first call creates the manager, which starts the polling thread.
        if (instance == null) {
            instance = new TaskManager();
        }

        return instance;
    }

    public synchronized void addTask(Long taskId) {
        Task task = new Task(taskId);
        // append is fastest when ids arrive in increasing order, but still places a smaller key
        // correctly.
        tasks.append(taskId, task);
    }

    public synchronized boolean taskPresent(Long taskId) {
        return tasks.get(taskId) != null;
    }

    public synchronized void removeTask(Long taskId) {
        tasks.delete(taskId);
    }

    public void destroy(){
        exiting = true;
    }

    public synchronized void addCall(Long callId) {
        Task task = new Task(callId);
        tasks.append(callId, task);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectionReturned(NetworkChangeReceiver.ConnectionEvent e) {
    }

    private class TaskExecutor implements Runnable {


        @Override
        public void run() {
            while (!exiting) {
                synchronized (TaskManager.this) {
                // Iterates from the end so removing the current entry does not shift the indexes
                // still to be visited.
                for (int i = tasks.size() - 1; i >= 0; i--) {
                    Task task = tasks.valueAt(i);

                    // removeTask takes the same reentrant monitor, so the removal works whether
                    // this callback runs inside the pass or later on another thread.
                    DataManager.getInstance().getTaskStatus(task.taskId, (taskId, status, data) -> {
                        Util.log("Task " + taskId + " returned status " + status);

                        if (status == TaskStatus.TASK_FINISHED) {
                            // Round-trips the data through JSON to turn whatever object the
                            // response holds into a Song.
                            Song song = new Gson().fromJson(new Gson().toJson(data), Song.class);
                            EventBus.getDefault().post(new TaskFinishEvent<>(taskId, song));

                            removeTask(taskId);
                        }
                    });

                    // Counts down the remaining checks: starting from 360, a task that never
                    // finishes is removed on its 361st pass.
                    if (task.remainChecks > 0)
                        task.remainChecks--;
                    else {
                        tasks.remove(task.taskId);
                    }

                }
                }

                try {
                    // The sleep runs outside the lock, so addTask and removeTask can proceed
                    // between passes.
                    Thread.sleep(TIME_INTERVAL);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public class Task {
        int remainChecks = 360;
        Long taskId;

        public Task(Long taskId) {
            this.taskId = taskId;
        }
    }

    public class DelayedCall {

    }

    /**
     * Carries a finished task's id with its converted result; only data is public, while taskId is
     * package-visible.
     */
    public static class TaskFinishEvent<T> {
        Long taskId;
        public T data;

        public TaskFinishEvent(Long taskId, T data) {
            this.taskId = taskId;
            this.data = data;
        }
    }
}
