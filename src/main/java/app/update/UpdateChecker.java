/*
 * Checks for an update by fetching a result through fetchResult and reducing it to a status,
 * either directly with check or on an AsyncTask with checkAsync, whose callback gets onStart
 * before the background work and onFinish with the status after it.
 */
package app.update;

import android.os.AsyncTask;

public class UpdateChecker extends UpdateTaskBase {

    private static final String TAG = UpdateChecker.class.getName();

    public interface UpdateCallback {
        void onStart();

        void onFinish(UpdateResult.Status status);

    }

    /**
     * Runs check off the calling thread; the callback hooks are skipped when the callback is null,
     * and the Integer parameters are ignored.
     */
    private class CheckTask extends AsyncTask<Integer, Void, UpdateResult.Status> {

        private UpdateRequest request;

        private UpdateCallback callback;

        public CheckTask(UpdateRequest request, UpdateCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        protected UpdateResult.Status doInBackground(Integer... integers) {
            return check(request);
        }

        @Override
        protected void onPostExecute(UpdateResult.Status status) {
            if (this.callback != null) {
                this.callback.onFinish(status);
            }
        }

        @Override
        protected void onPreExecute() {
            if (this.callback != null) {
                this.callback.onStart();
            }
        }
    }

    // Reports FAIL when no result could be fetched.
    public UpdateResult.Status check(UpdateRequest request) {
        UpdateResult result = fetchResult(request, UpdateResult.class);
        return result != null ? result.status : UpdateResult.Status.FAIL;
    }

    public void checkAsync(UpdateRequest request, final UpdateCallback callback) {
        try {
            new CheckTask(request, callback).execute();
        } catch (Exception e) {
            // Any exception raised while starting the task is logged here and becomes a FAIL
            // onFinish, so a non-null callback still receives a final status.
            Logger.error(TAG, "", e);
            if (callback != null) {
                callback.onFinish(UpdateResult.Status.FAIL);
            }
        }
    }
}
