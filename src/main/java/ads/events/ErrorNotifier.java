package ads.events;

public final class ErrorNotifier implements ListenerAction {
    public final ResponseData result;
    public final Throwable error;

    public ErrorNotifier(ResponseData result,Throwable error) {
        this.result = result;
        this.error = error;
    }

    /**
     * Forwards the result's response info, request and error to onFailure; listener must be an
     * AdEventListener.
     */
    @Override
    public void apply(Object listener) {
        ((AdEventListener) listener).onFailure((ResponseInfo) this.result.getResponseInfo(),this.result.getRequest(),this.error);
    }

    }
