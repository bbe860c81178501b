// Stand-in for the SignalR Java client's AndroidPlatformComponent
// (microsoft.aspnet.signalr.client.http.android), written for this project from its callers. It
// holds nothing: the stand-in client makes its connection with OkHttp.
package microsoft.aspnet.signalr.client.http.android;

public class AndroidPlatformComponent {
}
