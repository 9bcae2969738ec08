/*
 * Package-private generic callback that receives a finished task's result of type T.
 */
package com.elrotia.user.droidnet;

interface TaskFinished<T> {
    void onTaskFinished(T data);
}
