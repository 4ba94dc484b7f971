/*
 * Base for the app's AsyncTasks: it can show a progress dialog around the background work and
 * forwards each lifecycle stage to an optional listener. setShowDialog and setListener return the
 * task for chaining and must be called before execute, since onPreExecute reads both.
 * getDialogMessage supplies the dialog text and subclasses override it. In onPreExecute the
 * listener runs before the dialog is shown, and in onPostExecute it receives the result before the
 * dialog is dismissed. Canceling the dialog cancels the task through onCancel.
 */
package com.torrelix.xhsjphone.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.torrelix.xhsjphone.widget.ProgressDialogWrapper;

/**
 * 自定义异步任务基类
 *@param doInBackground的参数类型
  @param doInBackground过程中参数类型
  @param doInBackground处理结果类型
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params,Progress,Result> implements DialogInterface.OnCancelListener {
    /**
     * A dialog needs a window, so pass an Activity when showDialog is true.
     */
    protected Context context;	//上下文（用于构造Dialog）
    private ProgressDialog progressDialog;	//处理进度窗口
    private boolean showDialog = false;		//是否显示进度提示框，默认为不显示
    /**
     * Optional; every forwarding step checks it for null and skips the callback when it is unset.
     */
    private AsyncTaskListener listener;

    public AsyncTaskListener getListener() {
        return listener;
    }
    /*
  获取进度提示框显示的信息，子类可以覆盖返回自定义的提示信息
  @return String
  */
    protected String getDialogMessage() {
        return "正在操作，请稍候...";
    }


    @Override
    protected void onProgressUpdate(Progress[] values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread after publishProgress is called from doInBackground; the values
        // reach the listener unchanged.
        if(listener != null){
            listener.onUpdateProgress(values);
        }
    }


    /**
     * @param setShowDialog是否显示进度提示框
     */
    public BaseAsyncTask<Params, Progress, Result> setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }
    /**
     * 构造方法
     * @param  context上下文
     */
    public BaseAsyncTask(Context context) {
        super();
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(listener != null) {
            listener.onPreExecute();
        }
        //判断是否需要显示进度提示框
        if (showDialog) {
            // A new dialog is built on each run; setCanceledOnTouchOutside(false) means an outside
            // tap does not dismiss it, while canceling it, as with the back key, still reaches
            // onCancel.
            progressDialog = new ProgressDialogWrapper(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getDialogMessage());
            progressDialog.setOnCancelListener(this);
            progressDialog.show();
        }
    }
    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if(listener != null) listener.onPostExecute(result);
        if (showDialog) {
            try {
                // Exceptions from dismiss, such as when the dialog's window is already gone, are
                // logged instead of crashing the UI thread.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加入任务执行监听
     * @param listener
     * @return
     */
    public BaseAsyncTask<Params, Progress, Result> setListener(AsyncTaskListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 异步任务监听类,负责任务各阶段状态的处理
     */
    public class AsyncTaskListener {
        /**
         * Inner, non-static class whose Result and Progress types come from the enclosing task, so
         * it is created against a task instance, e.g. task.new AsyncTaskListener() { ... }; its
         * methods are empty, so callers override only the stages they need.
         */
        public AsyncTaskListener() {
        }

        /**
         * 与无参构造相同，所属任务即外部实例，参数不再使用
         */
        public AsyncTaskListener(BaseAsyncTask<?, ?, ?> task) {
        }

        /**
         * 任务执行前
         */
        public void onPreExecute(){};

        /**
         * 任务执行完毕
         *
         * @param result
         */
        public void onPostExecute(Result result){};

        /**
         * 任务进度更新
         *
         * @param progress
         */
        public void onUpdateProgress(Progress[] progress){};
    }
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    public void onCancel(DialogInterface dialog) {
        // cancel(true) may interrupt doInBackground, and Android then calls onCancelled instead of
        // onPostExecute, so neither the listener's onPostExecute nor the dismiss there runs.
        if (!isCancelled()) {
            BaseAsyncTask.this.cancel(true);
        }
    }

}
