/*
 * Tracks the timeout and retry count of one request. Each call to retry counts the attempt and
 * grows the timeout by the multiplier. When the count passes maxNumRetries, it rethrows the given
 * error, which ends the retries. The state belongs to a single instance, so one policy object
 * carries one request's retry history.
 */
package com.talratra.engine.volley;

public class DefaultRetryPolicy implements RetryPolicy {
    /** 请求的当前超时（ms）。 */
    private int currentTimeout;

    /** 当前重试次数。 */
    private int retryCount;

    /** 在请求想要超时之前重试的时间。 */
    private final int maxNumRetries;

    /** 超时的退避乘数。 */
    private final float backoffMultiplier;

    /** 默认套接字超时（以毫秒为单位）。 */
    public static final int DEFAULT_TIMEOUT_MS = 2500;

    /** 默认的重试次数。 */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /** 默认回退乘数。 */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    /**
     * 构造一个“默认策略”。
     */
    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    /**
     * 构造重试策略。
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {

        currentTimeout = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * 返回当前超时（用于记录）。
     */
    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    /**
     * 返回当前重试次数（用于日志记录）。
     */
    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * 如果仍有尝试，则返回true。
     */
    protected boolean hasAttemptRemaining() {
        // With the default of one retry, the first retry makes the count 1 and passes; the second
        // makes it 2 and throws.
        return retryCount <= maxNumRetries;
    }

    /**
     * 为失败的请求准备重试。
     * @throws VolleyError if there are no more retry attempts remaining in this policy.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        // The float product is added and cast back to int. With the defaults, 2500 becomes 5000
        // and then 10000. A multiplier of 0 keeps the timeout fixed.
        currentTimeout += currentTimeout * backoffMultiplier;
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }
}
