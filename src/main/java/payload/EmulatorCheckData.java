package payload;

import api.ApiRequest;

/** The emulator hints found on this device. */
public class EmulatorCheckData implements ApiRequest.Payload {
    public String result;

    public EmulatorCheckData(String result) {
        this.result = result;
    }
}
