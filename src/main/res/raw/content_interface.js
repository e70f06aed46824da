(function (w) {
    var api = w.CNContentInterface = w.CNContentInterface || {};
    var listeners = {};

    /* Content to app: NativeInterface.callNative(type, JSON string or null). */
    function send(type, params) {
        var bridge = w.NativeInterface;
        if (bridge && bridge.callNative) {
            bridge.callNative(type, params == null ? null : JSON.stringify(params));
        }
    }

    function emit(name, data) {
        var list = listeners[name] || [];
        for (var i = 0; i < list.length; i++) {
            list[i](data);
        }
    }

    /* Keeps whatever the content page defined itself. */
    function define(name, fn) {
        if (typeof api[name] !== "function") {
            api[name] = fn;
        }
    }

    define("on", function (name, fn) {
        (listeners[name] = listeners[name] || []).push(fn);
    });

    /* App to content. */
    define("init", function (options) {
        options = options || {};
        api.savedItems = options.savedItems;
        api.appVersion = options.appVersion;
        emit("init", options);
    });
    define("start", function (options) {
        var settings = (options && options.settings) || "{}";
        try {
            api.settings = typeof settings === "string" ? JSON.parse(settings) : settings;
        } catch (e) {
            api.settings = {};
        }
        emit("start", api.settings);
    });
    define("pause", function () {
        emit("pause");
    });
    define("resume", function () {
        emit("resume");
    });
    define("onMediaCaptureSucceded", function (type, data) {
        emit("mediaCaptureSucceeded", { type: type, data: data });
    });
    define("onMediaCaptureFailed", function (type, reason) {
        emit("mediaCaptureFailed", { type: type, reason: reason });
    });

    /* Content to app. */
    define("ready", function () {
        send("ready", {});
    });
    define("startSegment", function (hideProgressBar) {
        send("startSegment", { hideProgressBar: !!hideProgressBar });
    });
    define("tick", function (time, duration) {
        send("tick", { time: time, duration: duration });
    });
    define("complete", function (savedItems) {
        if (savedItems == null) {
            send("complete", null);
        } else {
            send("complete", { savedItems: typeof savedItems === "string" ? savedItems : JSON.stringify(savedItems) });
        }
    });
    function audio(command, id, options) {
        var request = options || {};
        request.command = command;
        if (id != null) {
            request.id = id;
        } else if (command === "stop") {
            request.all = true;
        }
        return request;
    }
    define("playAudio", function (id, options) {
        send("playAudio", audio("play", id, options));
    });
    define("stopAudio", function (id, options) {
        send("stopAudio", audio("stop", id, options));
    });
    define("captureMedia", function (type) {
        send("captureMedia", { type: type });
    });
    define("saveScreenshot", function () {
        send("saveScreenshot", null);
    });
}(window));
