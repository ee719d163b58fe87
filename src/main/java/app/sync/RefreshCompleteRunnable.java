/*
 * Runnable that prints two log lines and then reports success through the callback held in the
 * given RefreshCallbackHolder.
 */
package app.sync;

class RefreshCompleteRunnable implements Runnable {
    final CommonUtils.RefreshCallbackHolder holder;

    RefreshCompleteRunnable(CommonUtils.RefreshCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        System.out.println("EduBank check : onPostExecute : onFavouritesRefreshComplete : Complete");
        System.out.println("Favourites Refresh called");
        this.holder.callback.onSuccess();
    }
}
