package com.mineza.ustadapiconsumer

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.ComponentActivity
import com.mineza.httpoveripc.client.HttpOverIpcClient
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import rawhttp.core.RawHttp
import rawhttp.core.server.TcpRawHttpServer

/**
 * Binds the platform app's HTTP-over-IPC service while the activity lives. Once bound, it offers
 * ipcClient and a local HTTP endpoint that forwards every request through it, and emits that
 * endpoint's port on httpPort.
 */
open class IpcClientBindActivity : ComponentActivity() {

    var ipcClient: HttpOverIpcClient? = null
        private set

    val rawHttp = RawHttp()

    // OneRoster JSON has more keys than the data classes read.
    val json = Json { ignoreUnknownKeys = true }

    private val httpPortFlow = MutableStateFlow(0)

    val httpPort: Flow<Int> = httpPortFlow

    private var httpServer: TcpRawHttpServer? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val client = HttpOverIpcClient(service, rawHttp)
            ipcClient = client
            val serverSocket = ServerSocket(0, 0, InetAddress.getLoopbackAddress())
            httpServer = TcpRawHttpServer { serverSocket }.apply {
                start { request -> Optional.of(runBlocking { client.send(request) }) }
            }
            httpPortFlow.value = serverSocket.localPort
        }

        override fun onServiceDisconnected(name: ComponentName) {
            ipcClient = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindService(ipcServiceIntent(), serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        unbindService(serviceConnection)
        httpServer?.stop()
        super.onDestroy()
    }

    companion object {
        /** The platform app, whose IPC service and offline-auth screen this app uses. */
        const val PLATFORM_APP_PACKAGE = "com.example.platformapp"

        fun ipcServiceIntent(): Intent =
            Intent("$PLATFORM_APP_PACKAGE.BIND_HTTP_OVER_IPC").setPackage(PLATFORM_APP_PACKAGE)
    }
}
