/*
 * Static helpers for several unrelated jobs: delivering items and end signals to reactive
 * Subscribers and Observers, Kotlin Result and coroutine adapters, list and animator helpers,
 * hashing, reads of storage and system properties, and statistics logging. For one downstream, the
 * drain, complete and error methods must share the same wip counter and AtomicThrowable, since the
 * counter decides which thread delivers the end signal. logInfo, logError, logWithTag and
 * logException write through the static logger field. flushStatistics hands that logger's record
 * to a background upload and then clears the field, so these log calls are dropped until logger is
 * set again.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import common.StringAndStorageUtils;

import com.zxy.tiny.Tiny;

import io.reactivex.Observer;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.collections.EmptyList;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import kotlinx.coroutines.DefaultExecutorKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;

import org.reactivestreams.Subscriber;

import storage.StorageInfo;

public class SdkUtils {
    /**
     * Shared collector for the log methods below; it is null until assigned, and flushStatistics
     * sets it back to null after handing its record off.
     */
    public static StatisticCollector logger;

    /**
     * Tries to emit an item if the downstream has not canceled or
     * encountered an error.
     * @param <T> the item type
     * @param s the subscriber
     * @param item the item to emit
     */
    public static <T> void drainSubscriber(
            Subscriber<? super T> s,
            T item,
            AtomicInteger wip,
            AtomicThrowable error
    ) {
        // Only a thread that moves wip from 0 to 1 emits. If another emission is in progress, or a
        // complete or error has already left wip at 1 or more, the item is dropped.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            s.onNext(item);
            // A complete or error that arrives during onNext only increments wip, so a nonzero
            // value here means this thread must deliver the end signal. Example: drain sets wip to
            // 1, complete raises it to 2 and does nothing, then drain lowers it to 1 and calls
            // onComplete.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    s.onError(ex);
                } else {
                    s.onComplete();
                }
            }
        }
    }

    /**
     * Tries to emit an item if the downstream has not canceled or
     * encountered an error.
     * @param <T> the item type
     * @param s the subscriber
     * @param item the item to emit
     */
    public static <T> void drainObserver(
            Observer<? super T> s,
            T item,
            AtomicInteger wip,
            AtomicThrowable error
    ) {
        // Same handoff as drainSubscriber, for an Observer: wip goes from 0 to 1 for the emission,
        // and any increment made during onNext is noticed after the decrement.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            s.onNext(item);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    s.onError(ex);
                } else {
                    s.onComplete();
                }
            }
        }
    }

    /**
     * Appends the simple class name and the identity hash of the object.
     */
    public static void appendObjectName(Object item, StringBuilder s) {
        if (item == null) {
            s.append("null");
        } else {
            String className = item.getClass().getSimpleName();
            if (className.length() <= 0) {
                className = item.getClass().getName();
                int index = className.lastIndexOf('.');
                if (index > 0) {
                    className = className.substring(index + 1);
                }
            }
            s.append(className).append('{');
            s.append(Integer.toHexString(System.identityHashCode(item)));
        }
    }


    /**
     * Returns the shared empty list, a singleton list, or the list itself, depending on its size.
     */
    public static final <T> List<T> asListOrEmpty(List<? extends T> list) {
        int size = list.size();
        return (List<T>) (size != 0 ? (size != 1 ? list : singletonList(list.get(0))) : EmptyList.INSTANCE);
    }

    /**
     * Adds an empty animator lasting as long as the longest child, then plays all animators together.
     */
    public static void playTogetherWithDuration(AnimatorSet animatorSet, List<Animator> animators) {
        int size = animators.size();
        long totalDuration = 0L;
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            long startDelay = animator.getStartDelay();
            totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
        }
        Animator filler = ValueAnimator.ofInt(0, 0);
        filler.setDuration(totalDuration);
        animators.add(0, filler);
        animatorSet.playTogether(animators);
    }


    /**
     * Throws an IllegalArgumentException with no message when the condition is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * getAndIncrement returns 0 only when no emission is in progress, so the signal is sent here.
     * Otherwise the emitting thread sees the raised counter after its decrement and sends it.
     * Because wip stays above 0 afterwards, later drains drop their items.
     */
    public static void completeSubscriber(
            Subscriber<?> subscriber,
            AtomicInteger wip,
            AtomicThrowable error
    ) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                subscriber.onError(ex);
            } else {
                subscriber.onComplete();
            }
        }
    }

    /**
     * Observer form of completeSubscriber, with the same counter handoff.
     */
    public static void completeObserver(
            Observer<?> observer,
            AtomicInteger wip,
            AtomicThrowable error
    ) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }

    /**
     * addThrowable fails once the holder has been terminated, so late errors go to the global
     * RxJavaPlugins handler instead of the subscriber. Otherwise the error is sent here if wip was
     * 0, or by the emitting thread after it decrements.
     */
    public static void errorSubscriber(
            Subscriber<?> subscriber,
            Throwable ex,
            AtomicInteger wip,
            AtomicThrowable error
    ) {
        if (error.addThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(ex);
        }
    }

    /**
     * Observer form of errorSubscriber: an error that cannot be added to the terminated holder is
     * routed to RxJavaPlugins.onError.
     */
    public static void errorObserver(
            Observer<?> observer,
            Throwable ex,
            AtomicInteger wip,
            AtomicThrowable error
    ) {
        if (error.addThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                observer.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(ex);
        }
    }

    /**
     * 清除系统属性并删除外部存储中缓存的配置文件。
     * 删除了文件返回空串，否则返回 null。
     */
    public static String clearSystemConfig(String name) {
        // Failures to clear the property are ignored, so the file cleanup below still runs.
        try {
            System.clearProperty(name);
        } catch (Throwable t) {
        }

        String result = "";
        if (StringAndStorageUtils.isEmpty("")) {
            String relativePath = ".SystemConfig" + File.separator + name;
            try {
                if (StringAndStorageUtils.isSdCardMounted()) {
                    String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File sysConfigFile = new File(externalStorage, relativePath);
                    if (sysConfigFile.exists()) {
                        sysConfigFile.delete();
                        // The empty-string result is returned only when the file existed, whatever
                        // delete reports. A missing file, an unmounted card, or an exception leads
                        // to null below.
                        return result;
                    }
                }
            } catch (Exception e) {
            }
            result = null;
        }
        return result;
    }


    /**
     * The unchecked cast to T is erased, so the given Throwable is thrown as is, checked or not,
     * without a throws clause at the call site. The RuntimeException return type lets callers
     * write "throw rethrow(...)" so the compiler sees the flow end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exceptionToThrow) throws T {
        throw (T) exceptionToThrow;
    }

    /**
     * Returns null for a null bundle, and also when getString throws; such an exception is logged
     * with its message and not rethrown.
     */
    public static String getStringExtra(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getString(key);
        } catch (Exception e) {
            Log.e("MicroMsg.IntentUtil", "getStringExtra exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取sdcard路径以及可用容量和总容量
     * 未挂载时返回null
     */
    public static StorageInfo getExternalStorageInfo() {
        String state = Environment.getExternalStorageState();
        // Storage mounted read-only also counts as mounted, so sizes are still reported.
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        // 挂载
        if (isMounted) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StorageInfo info = new StorageInfo();
            info.path = sdcardDir;
            String path = sdcardDir.getAbsolutePath();
            StatFs sf = new StatFs(path);

            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();

            // The products are computed in long. For example, 1,000,000 blocks of 4096 bytes give
            // 4,096,000,000, which would not fit in an int.
            info.totalBytes = blockCount * blockSize;
            info.availableBytes = availCount * blockSize;
            return info;
        } else
            return null;
    }


    /**
     * Synchronized on the class, so only one caller takes the logger. The record is built on the
     * calling thread and uploaded on a new thread by a STATISTICS TaskRunnable, and the field is
     * then cleared.
     */
    public static synchronized void flushStatistics(Context mContext, String eventFlag) {
        if (logger == null) {
            return;
        }
        new Thread(new TaskRunnable(mContext,logger.buildRecord(eventFlag))).start();
        logger = null;
    }

    /**
     * 以毫秒为单位挂起当前协程；time 不大于零时立即返回。
     *
     * @param time time in milliseconds.
     * **/
    public static final Object delay(long time, kotlin.coroutines.Continuation<? super Unit> continuation) {
        // Returns at once without suspending when time is zero or negative.
        if (time <= 0) return Unit.INSTANCE;
        CancellableContinuationImpl<Unit> cancellable = new CancellableContinuationImpl<>(
                kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation),
                1);
        // initCancellability must run before scheduling, so that cancelling the coroutine can
        // interrupt the wait.
        cancellable.initCancellability();
        // Long.MAX_VALUE skips scheduling, so the coroutine stays suspended until it is cancelled.
        if (time < Long.MAX_VALUE) {
            getDispatcher(cancellable.getContext()).scheduleResumeAfterDelay(time, cancellable);
        }
        // getResult gives the coroutine suspension marker while the wait is pending, or the
        // outcome if the continuation has already been resumed or cancelled.
        final Object result = cancellable.getResult();
        return result;
    }

    /**
     * Returns a singleton read-only list of the specified element.
     */
    public static final <T> List<T> singletonList(T element) {
        List<T> listOf = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(listOf, "java.util.Collections.singletonList(element)");
        return listOf;
    }

    public static void logDebug(String data) {
        // Logs at error level, but only while the Tiny instance reports debug mode.
        if (Tiny.getInstance().isDebug()) {
            Log.e("tiny", data);
        }
    }

    /**
     * The text is encoded with the platform default charset, and the digest is read as a positive
     * BigInteger and printed in base 16. If MD5 is unavailable, the input text is returned
     * unchanged.
     */
    public static String md5(String content) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
            return content;
        }
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * A Result.Failure has its stored exception rethrown as is, even a checked one; any other
     * value returns normally.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure)
            throw SdkUtils.rethrow(((Result.Failure) result).exception);
    }

    public static final <T> Object resultWithHandler(Object result,
                                        Function1<? super Throwable, Unit> onCancellation) {
        // A failure becomes CompletedExceptionally with its cause. A success becomes
        // CompletedWithCancellation when a handler is given, and otherwise passes through
        // unchanged.
        Throwable cause = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        return cause == null ? (onCancellation != null ? new CompletedWithCancellation(result, onCancellation) : result) : new CompletedExceptionally(cause, false);
    }

    /**
     * Calls resultWithHandler with a null handler whatever onCancellation and mask hold, so the
     * result passes through unless it is a failure.
     */
    public static Object resultWithHandler$default(Object result, Function1 onCancellation, int mask
    ) {
        return resultWithHandler(result, null);
    }

    public static void logInfo(String tag, String msg, String className) {
        // The field is read once into a local, so a concurrent flushStatistics that clears it
        // cannot cause a null dereference between the check and the use.
        StatisticCollector collector = logger;
        if (collector == null) {
            return;
        }
        collector.record(tag, msg, className, "-");
    }

    public static void logError(String tag, String msg, Throwable e) {
        StatisticCollector collector = logger;
        if (collector == null) {
            return;
        }
        String className = collector.formatThrowable(e);
        collector.record(tag, msg, className, "-");
    }

    /**
     * Uses the context's interceptor when it implements Delay; otherwise falls back to the
     * coroutine default Delay.
     */
    public static final Delay getDispatcher(CoroutineContext context) {
        CoroutineContext.Element element = context.get(kotlin.coroutines.ContinuationInterceptor.Key);
        Delay dispatcher = !(element instanceof Delay) ? null : (Delay) element;
        return dispatcher == null ? DefaultExecutorKt.getDefaultDelay() : dispatcher;
    }

    public static void logWithTag(String tag, String msg, Throwable e, String id) {
        StatisticCollector collector = logger;
        if (collector == null) {
            return;
        }
        String ex = collector.formatThrowable(e);
        collector.record(tag, msg, ex, id);
    }

    /**
     * The exception's simple class name is used as the message, and its formatted form is recorded
     * with the placeholder id "-".
     */
    public static void logException(String tag, Throwable e) {
        StatisticCollector collector = logger;
        if (collector == null) {
            return;
        }
        String msg = e.getClass().getSimpleName();
        String ex = collector.formatThrowable(e);
        collector.record(tag, msg, ex, "-");
    }

    /**
     * Returns null for empty input and for any failure. Otherwise the text is hashed as UTF-8, and
     * each byte is formatted with %02x, which prints negative bytes unsigned, so a 20-byte digest
     * gives 40 hex characters.
     */
    public static String sha1(String text) {
        String code = null;
        try {
            if (StringAndStorageUtils.isEmpty(text)) {
                return code;
            }

            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes("UTF-8"));

            byte messageDigest[] = md.digest();
            StringBuilder md5Buffer = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                md5Buffer.append(String.format("%02x", messageDigest[i]));
            }
            code = md5Buffer.toString();
            return code;
        } catch (Exception e) {
            code = null;
        }

        return code;
    }

    /**
     * 通用获取系统属性的方法
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, propName, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The property is read twice, and the empty string is returned when it is unset.
     */
    public static String getEmuiVersion() {
        String Result = "";
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""))) {
            Result = getSystemProperty("ro.build.version.emui", "");
        }
        return Result;
    }

    //判断emui3.1版本
    public static boolean isEmui3_1() {
        String Result = getEmuiVersion();
        // True when the value equals "EmotionUI 3" or contains "EmotionUI_3.1".
        if ("EmotionUI 3".equals(Result) || Result.contains("EmotionUI_3.1")) {
            return true;
        }
        return false;
    }

    public static boolean isMiuiAtLeast6() {
        boolean resultValue = false;
        String str = "";
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""))) {

            str = getSystemProperty("ro.miui.ui.version.name", "");
        }
        if (!str.isEmpty()) {
            try {
                // The first character is dropped and the rest is parsed as an int: "V7" gives 7,
                // which is 6 or more, so true. A one-character value leaves "" and fails to parse,
                // which gives false.
                int number = Integer.valueOf(str.substring(1)).intValue();
                resultValue = number >= 6;
            } catch (NumberFormatException e) {
                resultValue = false;
            }
        }
        return resultValue;
    }


    public static boolean isFlymeOs4() {
        String str = "";
        // The match ignores case, but the digit lookups below use the value as read.
        if (getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme")) {
            str = getSystemProperty("ro.build.display.id", "");
        }
        boolean result = true;
        if (!str.isEmpty()) {
            try {
                int number;
                // With "os" present, the single character at index 9 is parsed; otherwise the one
                // at index 6 is. A non-digit there makes parsing fail, which gives false.
                if (str.toLowerCase().contains("os")) {
                    number = Integer.valueOf(str.substring(9, 10)).intValue();
                } else {
                    number = Integer.valueOf(str.substring(6, 7)).intValue();
                }
                //主版本号不小于4才返回true
                if (number >= 4) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (NumberFormatException e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Wraps a non-null exception in a failed Kotlin Result; a null exception fails the parameter
     * check.
     */
    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final <T> Object unwrapResult(final Object result, final kotlin.coroutines.Continuation<? super T> continuation) {
        // A CompletedExceptionally becomes a failed Result again, carrying its exception; any other
        // value becomes a successful Result.
        return result instanceof CompletedExceptionally ? createFailure(((CompletedExceptionally) result).cause) : result;
    }
}
