package standin;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's app-wide paths: notices, the cover image and the calls only tests make.
 */
final class ContentPaths {

	private ContentPaths() {
	}

	static void register(final StandInServer server) {
		// Notices for the OS the app names.
		server.route("/app/notice", request -> {
			List<Map<String, String>> notices = "Android".equals(request.param("OS"))
					? server.data.all("notice") : new ArrayList<Map<String, String>>();
			return StandInServer.xml(StandInServer.subs("data", notices, -1));
		});
		// Every cover URL shows the one cover image.
		server.route("/cover", request -> new StandInServer.Answer(200, "image/png",
				Files.readAllBytes(Paths.get("stubs/standin/cover.png"))));
		// Only tests call this: forget what tests recorded.
		server.route("/test/reset", request -> {
			server.reset();
			return StandInServer.text(200, "reset");
		});
	}
}
