/*
 * Stand-in backend (see StubServer): the list of routes, one line per group of endpoints.
 */
package server;

/**
 * Registers each group of stub endpoints on the given server, one call per group.
 */
final class Routes {
    private Routes() {
    }

    static void register(StubServer server) {
        LoginRoutes.register(server);
        WeatherRoutes.register(server);
        MapRoutes.register(server);
        MisRoutes.register(server);
        MisCertificateRoutes.register(server);
        MisMemberRoutes.register(server);
        PasswordRoutes.register(server);
        JwtRoutes.register(server);
        SiteLocationRoutes.register(server);
        DeviceRoutes.register(server);
        SealRoutes.register(server);
        ReportRoutes.register(server);
        OnSiteRoutes.register(server);
        PileExamRoutes.register(server);
        MeetingRoutes.register(server);
        PrintDataRoutes.register(server);
        ProjectSearchRoutes.register(server);
        SamplingRoutes.register(server);
        SamplingAddRoutes.register(server);
        SignboardRoutes.register(server);
        SignboardDetailRoutes.register(server);
        PileTaskRoutes.register(server);
    }
}
