/*
 * Drives DownloadLoader against a local server that slices a 300 000-byte file by the Range
 * header, while a hand-run executor decides when each loader task runs. Per test, server behaviour
 * is switched through acceptRanges, headLength, ignoreRange and the gate latch, and each GET's
 * Range value is logged in ranges. The loader's callbacks are recorded as strings in events and
 * release the finished and progressed latches, which the tests await after running the executor.
 * The assertions check the merged bytes, the requested ranges, the reported states and the error
 * texts.
 */
package com.anythink.dlopt.common.download

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * Downloads from a real HTTP server on 127.0.0.1 that serves one file with or without ranges.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadLoaderTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Seed 7 makes the file identical on every run.
     */
    private val source = Random(7).nextBytes(300_000)
    /**
     * Handler threads from the server pool append here concurrently, hence the synchronized list.
     */
    private val ranges: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private var acceptRanges = true
    private var headLength = true
    private var ignoreRange = false
    /**
     * Written on the test thread and read on server threads. While it is set, each GET body waits
     * on it after its headers are sent.
     */
    @Volatile private var gate: CountDownLatch? = null
    private lateinit var server: HttpServer

    /** Runs the loader's tasks only when the test drains it, off the test thread. */
    private val executor = object : AbstractExecutorService() {
        val tasks = ArrayDeque<Runnable>()
        // submit from AbstractExecutorService also ends up here, so a task only queues until the
        // test runs it.
        override fun execute(command: Runnable) = synchronized(tasks) { tasks.addLast(command) }
        override fun shutdown() = Unit
        override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
        // Takes the oldest task under the lock, runs it on a new thread and joins, so the call
        // returns only after that task finishes.
        fun runNext() = thread { synchronized(tasks) { tasks.removeFirst() }.run() }.join()
        // The queue is rechecked after each task, so tasks queued by a running task are run too.
        fun drain() { while (synchronized(tasks) { tasks.isNotEmpty() }) runNext() }
        // Starts one thread per queued task at once, empties the queue and returns the threads for
        // the caller to join.
        fun runAllAtOnce() = synchronized(tasks) { tasks.map { thread(block = it::run) }.also { tasks.clear() } }
    }

    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Each latch opens at the first onFinished or the first onProgress respectively.
     */
    private val finished = CountDownLatch(1)
    private val progressed = CountDownLatch(1)
    private val callback = object : DownloadCallback {
        override fun onStateChanged(state: DownloadLoader.DownloadState) { events += state.name }
        override fun onLoadingStarted(startSize: Long, totalSize: Long, threadCount: Int) { events += "loading $startSize/$totalSize x$threadCount" }
        override fun onProgress(downloadSize: Long, totalSize: Long) { events += "progress $downloadSize/$totalSize"; progressed.countDown() }
        override fun onFinished() { finished.countDown() }
        override fun onError(code: DownloadLoader.ErrorCode, message: String) { events += "error $code $message" }
    }

    @Before
    fun serve() {
        // Port 0 picks a free port, which is read back later from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app.apk") { exchange ->
            if (acceptRanges) exchange.responseHeaders.add("Accept-Ranges", "bytes")
            if (exchange.requestMethod == "HEAD") {
                if (headLength) exchange.responseHeaders.add("Content-Length", source.size.toString())
                // A length of -1 sends headers with no body. Content-Length appears only while
                // headLength is set.
                exchange.sendResponseHeaders(200, -1)
            } else {
                val range = exchange.requestHeaders.getFirst("Range")
                ranges += range
                // A missing Range becomes an empty string and fails the match, so the whole file
                // is served.
                val match = Regex("bytes=(\\d+)-(\\d*)").matchEntire(range ?: "")
                val body = if (acceptRanges && !ignoreRange && match != null) {
                    // An open end means the last byte. copyOfRange excludes its end, hence the +
                    // 1, so bytes=150000-299999 yields 150000 bytes.
                    val end = match.groupValues[2].ifEmpty { "${source.size - 1}" }.toInt()
                    source.copyOfRange(match.groupValues[1].toInt(), end + 1)
                } else source
                // A full-length body goes out as 200 and any slice as 206, so bytes=0- gets a 200.
                exchange.sendResponseHeaders(if (body.size == source.size) 200 else 206, body.size.toLong())
                // Headers are out but the body is held, which lets a pause or stop land
                // mid-transfer.
                gate?.await(5, TimeUnit.SECONDS)
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        // A thread pool lets the parts' requests be served in parallel.
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    @After
    fun close() = server.stop(0)

    /**
     * Every loader built here writes to app.apk in the temporary folder.
     */
    private fun loader(path: String = "/app.apk") = DownloadLoader.Builder()
        .setUrl("http://127.0.0.1:${server.address.port}$path")
        .setFilePath(File(folder.root, "app.apk").path)
        .setExecutorService(executor)
        .setListener(callback)
        .setDefaultTimeout()
        .build()

    private fun merged() = File(folder.root, "app.apk").readBytes()

    @Test
    fun rangedDownloadMergesTwoPartsAndReportsProgress() {
        val loader = loader()
        loader.start()
        // After two tasks the assertions expect half the file, 150000 of 300000 bytes, to be
        // reported before the rest is drained.
        executor.runNext()
        executor.runNext()
        // The tracker polls every 500 ms of the host's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(progressed.await(5, TimeUnit.SECONDS))
        executor.drain()
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        assertArrayEquals(source, merged())
        // The 300000 bytes are split into two parts of 150000 each and requested in this order.
        assertEquals(listOf("bytes=0-149999", "bytes=150000-299999"), ranges)
        assertEquals("START", events.first())
        assertTrue(events.containsAll(listOf("LOADING", "loading 0/300000 x2", "progress 150000/300000")))
        assertEquals("FINISH", events.last())
        // Only the merged file remains after a finish.
        assertEquals(listOf("app.apk"), folder.root.list()!!.toList())
    }

    @Test
    fun withoutRangesTheWholeFileComesInOnePart() {
        acceptRanges = false
        loader().start()
        executor.drain()
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        assertArrayEquals(source, merged())
        // Without Accept-Ranges a single open-ended request fetches everything.
        assertEquals(listOf("bytes=0-"), ranges)
    }

    @Test
    fun resumesFromPartFilesOnDisk() {
        // Part files are named after the target with _0 and _1. Here they already hold 1000 and
        // 2000 bytes of their halves.
        File(folder.root, "app.apk_0").writeBytes(source.copyOfRange(0, 1000))
        File(folder.root, "app.apk_1").writeBytes(source.copyOfRange(150_000, 152_000))
        loader().start()
        executor.drain()
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        assertArrayEquals(source, merged())
        // Each part resumes where its file ends. A set is compared because the order is not
        // asserted.
        assertEquals(setOf("bytes=1000-149999", "bytes=152000-299999"), ranges.toSet())
        // 3000 is the 1000 + 2000 bytes already on disk.
        assertTrue("loading 3000/300000 x2" in events)
    }

    /** Starts the download, holds both parts' bodies at the server, then pauses or stops. */
    private fun interrupt(loader: DownloadLoader, action: () -> Unit) {
        gate = CountDownLatch(1)
        loader.start()
        executor.runNext()
        val parts = executor.runAllAtOnce()
        // Polls up to 500 × 10 ms, about 5 s, for the LOADING state before acting.
        repeat(500) { if ("LOADING" !in events) Thread.sleep(10) }
        action()
        // Releasing the gate lets the held bodies finish, so the part threads end and can be
        // joined.
        gate!!.countDown()
        parts.forEach { it.join() }
    }

    @Test
    fun pauseAndStopAreReported() {
        val loader = loader()
        interrupt(loader) { loader.pause() }
        assertEquals("PAUSE", events.last())
        events.clear()
        interrupt(loader) { loader.stop() }
        assertEquals("STOP", events.last())
        // The latch still at 1 shows onFinished never ran for either interruption.
        assertEquals(1, finished.count)
    }

    @Test
    fun aProbeWithoutLengthOrARangeAnsweredWholeFailsAndAStartAgainRetries() {
        val loader = loader()
        // The server reads its flags per request, so changing them after the loader is built still
        // takes effect.
        headLength = false
        loader.start()
        executor.drain()
        // Without Content-Length on the HEAD answer, the loader ends in this error.
        assertEquals("error EXCEPTION downloadSize <= 0", events.last())
        headLength = true
        ignoreRange = true
        loader.start()
        executor.drain()
        // The server answers the ranged GET with a full 200 body, which the loader reports as an
        // HTTP status error.
        assertEquals("error HTTP_STATUS statusCode=200 OK", events.last())
        ignoreRange = false
        // The same loader instance is started a third time against the normal server and
        // completes.
        loader.start()
        executor.drain()
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        assertArrayEquals(source, merged())
    }

    @Test
    fun anHttpErrorIsReportedAsHttpStatus() {
        // Here the total size is given to the builder, and the path has no handler on the server,
        // which answers 404.
        val loader = DownloadLoader.Builder()
            .setUrl("http://127.0.0.1:${server.address.port}/missing.apk")
            .setFilePath(File(folder.root, "app.apk").path)
            .setExecutorService(executor)
            .setListener(callback)
            .setTotalSize(source.size.toLong())
            .build()
        loader.start()
        executor.drain()
        assertEquals("error HTTP_STATUS statusCode=404 Not Found", events.last())
        assertEquals(DownloadLoader.DownloadState.ERROR, loader.state)
    }
}
