package com.obrevio.syncsdk;

import android.content.Context;
import android.text.TextUtils;

import com.obrevio.syncsdk.utils.SPUtils;

import io.realm.mongodb.AppException;
import io.realm.mongodb.User;

/**
 * Tracks sign-in state only through the user ID stored in SPUtils.
 */
public class AppUser {
    private SPUtils spUtils;
    public AppUser(Context context){
        spUtils=SPUtils.getInstance(context);
    }
    /**
     * A null or empty stored user ID counts as logged out.
     */
    public boolean hasLog(){
        //返回true则登陆过，false未登录
        String userID=spUtils.getUserID();
        if (TextUtils.isEmpty(userID)){
            return false;
        }else {
            return true;
        }
    }


    /**
     * Success means only that error is null, so a Result with a null value and no error still
     * counts as successful.
     */
    public static class Result<T> {
        private T result;
        private AppException error;

        private Result(T result, AppException error) {
            this.result = result;
            this.error = error;
        }

        /** @return the result of the user operation. */
        public T get() {
            return result;
        }

        /** @return the exception if present when tried to create the user. */
        public AppException getError() {
            return error;
        }

        /** @return a boolean indicating if the relevant user operation was successful. */
        public boolean isSuccess() {
            return error == null;
        }

        /**
         * @param defaultValue the value to use if there was an error.
         * @return the requested user if successful. Otherwise, the provided default value.
         */
        public T getOrDefault(T defaultValue) {
            if (isSuccess()) {
                return result;
            }
            return defaultValue;
        }

        /**
         * @return the requested state if successful.
         * @throws AppException if there was an error.
         */
        public T getOrThrow() {
            if (isSuccess()) {
                return result;
            } else {
                // AppException is thrown without a throws clause, so callers are not forced to
                // catch it.
                throw error;
            }
        }

        /** @return a Result with a value. */
        public static <T> Result<T> withResult(T result) {
            return new Result<>(result, null);
        }

        /** @return a Result with an error. */
        public static <T> Result<T> withError(AppException exception) {
            return new Result<>(null, exception);
        }

        /** @return an empty, successful Result */
        public static <T> Result<T> success() {
            return new Result<>(null, null);
        }
    }
    /** A callback interface for a user asynchronous operation. */
    public interface Callback<T> {
        /**
         * The user asynchronous operation has finished.
         *
         * @param result a wrapper on the operation's user result enabling error checking and
         *               extraction of the user.
         */
        void onResult(Result<T> result);
    }
    /**
     * Clears device ID, partition key and user ID and resets the client version counter to 1. It
     * then reports an empty success. Nothing here can fail, and callback must not be null.
     */
    public void logOutAsync(final Callback<User> callback) {
        spUtils.setDeviceId("");
        spUtils.setPartitionKey("");
        spUtils.setClientIdentVersion(1);
        spUtils.setUserID("");
        callback.onResult(Result.success());
    }
}
