/*
 * Maps a fixed set of English interface and error messages to French, Dutch, German, Spanish or
 * Chinese text, asking PlatformHelper.getPhoneLanguage() for the language on every call. The
 * single static method first picks a branch by exact language code. It then walks that branch's
 * if/else-if chain of whole-string comparisons, where the first match replaces the result and ends
 * the search. Any language or message without a matching entry comes back unchanged, so the
 * English input doubles as the fallback text. The class has no fields, so calls share no state and
 * can be made in any order.
 */
package com.ixtanix.android.vdarsdk;

/**
 * Holds no cached language or table, so each translate call uses whatever PlatformHelper returns
 * at that moment rather than a value captured earlier.
 */
class Translator {
    
    // Translate a string using the default set of language and translations.
    static String translate(final String msg) {
        // The code is compared with equals against the exact lowercase literals "fr", "nl", "de",
        // "es" and "zh", so it must be non-null and match case and form exactly; a value such as
        // "FR" or "fr_FR" selects no branch and the message is returned untouched.
        String lang = PlatformHelper.getPhoneLanguage();
        // out starts as the input, so every path that finds no entry returns msg itself; for
        // example lang "it" with msg "Close" returns "Close". If msg is null and lang is one of
        // the five handled codes, the first out.equals call in that branch throws
        // NullPointerException; for any other language a null msg is returned as null.
        String out = msg;
        
        // Each test is a whole-string, case-sensitive match, so "close" or "Close " with a
        // trailing space do not match "Close". Because every test is an else-if, at most one entry
        // is applied and the replacement is never looked up again, even where it equals some other
        // key.
        if (lang.equals("fr")) {
            // Entries are tried from top to bottom, so a message near the end of the chain, such
            // as "Localisation", is compared against every earlier key first; the order carries no
            // priority because no two distinct keys can both equal the same string.
            if (out.equals("An error occured while getting the certificate signature.")) {
                out = "Une erreur est survenue lors de l'obtention de la signature du certificat.";
            }
            else if (out.equals("An error occured while getting the notification script.")) {
                out = "Une erreur est survenue lors de l'obtention du script de notification.";
            }
            else if (out.equals("An error occured while getting the startup script.")) {
                out = "Une erreur est survenue lors de l'obtention du script de d\u00e9marrage.";
            }
            else if (out.equals("Annotation Message")) {
                out = "Message du contenu";
            }
            else if (out.equals("Available content")) {
                out = "Contenus disponibles";
            }
            else if (out.equals("Camera Error")) {
                out = "Erreur cam\u00e9ra";
            }
            else if (out.equals("Cannot start concurrent context synchronization.")) {
                out = "Impossible de lancer deux synchronisations en m\u00eame temps.";
            }
            else if (out.equals("Close")) {
                out = "Fermer";
            }
            else if (out.equals("Content")) {
                out = "Contenu";
            }
            else if (out.equals("Downloading %s")) {
                // The %s conversion keeps its place, so formatting the result with "a.zip" as the
                // argument gives "Chargement de a.zip", just as the English key would give
                // "Downloading a.zip".
                out = "Chargement de %s";
            }
            else if (out.equals("Downloading content")) {
                out = "Chargement du contenu";
            }
            else if (out.equals("Error while downloading some of the content.")) {
                out = "Erreur lors du t\u00e9l\u00e9chargement de contenu.";
            }
            else if (out.equals("Error while getting an answer from the server.")) {
                out = "Erreur lors de l'obtention d'une r\u00e9ponse du serveur.";
            }
            else if (out.equals("Error while getting the model image thumbnail: Invalid image.")) {
                out = "Erreur lors du t\u00e9l\u00e9chargement d'une vignette: Image invalide.";
            }
            else if (out.equals("Error while getting the new models from the server (%d): %@")) {
                // The English key holds %d and then %@, and the translation numbers them %1$d and
                // %2$@, so the integer argument stays bound to the first conversion in the same
                // order as in the key.
                out = "Erreur lors du t\u00e9l\u00e9chargement des nouveaux contenus du serveur (%1$d): %2$@";
            }
            else if (out.equals("Error while parsing the answer of the server.")) {
                out = "Erreur lors de l'analyse de la r\u00e9ponse du serveur.";
            }
            else if (out.equals("Error while parsing the image data.")) {
                out = "Erreur lors du chargement de l'image.";
            }
            else if (out.equals("Invalid hit.")) {
                out = "Reconnaissance invalide.";
            }
            else if (out.equals("Invalid token.")) {
                out = "Token invalide.";
            }
            else if (out.equals("Loading AR contents")) {
                out = "Chargement du contenu RA";
            }
            else if (out.equals("Menu")) {
                // The French text is identical to the key, so the result is the same string an
                // unmatched message would give; the entry only ends the chain earlier.
                out = "Menu";
            }
            else if (out.equals("No")) {
                // French has a "No" entry but no "Yes" entry, so "Yes" comes back in English under
                // this language, while the German, Spanish and Chinese branches translate it.
                out = "Non";
            }
            else if (out.equals("OK")) {
                out = "OK";
            }
            else if (out.equals("Server returned status code %d")) {
                // The %d survives translation, so formatting the result with 404 yields "Le
                // serveur a retourné le code d'erreur 404".
                out = "Le serveur a retourn\u00e9 le code d'erreur %d";
            }
            else if (out.equals("Test mode")) {
                out = "Mode de test";
            }
            else if (out.equals("Test models have been download. You can now follow the test procedure.")) {
                out = "Les mod\u00e8les de tests ont \u00e9t\u00e9 t\u00e9l\u00e9chargé. Veuillez suivre la proc\u00e9dure de test.";
            }
            else if (out.equals("Test models will be downloaded. A new message will appear when the download is finished.")) {
                out = "Les mod\u00e8les de tests sont en t\u00e9l\u00e9chargement. Un nouveau message appara\u00eetra quand le t\u00e9l\u00e9chargement est terminé.";
            }
            else if (out.equals("The AR System is not yet ready to sync model.")) {
                out = "Le syst\u00e8me RA n'est pas disponible pour la synchronisation.";
            }
            else if (out.equals("The recognized code wants to open the web page %@. Do you want to continue?")) {
                out = "Le code reconnu veut ouvrir la page web %@. Voulez-vous continuer?";
            }
            else if (out.equals("The server has not accepted the Model visual click hit request.")) {
                out = "Le serveur n'a pas accept\u00e9 le clic visuel.";
            }
            else if (out.equals("The server has not accepted the QRCode visual click hit request.")) {
                out = "Le serveur n'a pas accept\u00e9 le clic QR Code.";
            }
            else if (out.equals("The system is not yet loaded. Please retry later.")) {
                out = "Le syst\u00e8me n'est pas charg\u00e9. Veuillez r\u00e9essayer plus tard.";
            }
            else if (out.equals("This application is now using Ixtanix AR production servers.")) {
                out = "Cette application utilise d\u00e8s \u00e0 pr\u00e9sent les serveurs Ixtanix de production.";
            }
            else if (out.equals("This application is now using Ixtanix AR test servers.")) {
                out = "Cette application utilise d\u00e8s \u00e0 pr\u00e9sent les serveurs Ixtanix de tests.";
            }
            else if (out.equals("Unable to connect to camera: ")) {
                out = "Impossible de se connecter \u00e0 la cam\u00e9ra: ";
            }
            else if (out.equals("Unable to connect to camera: Invalid input.")) {
                // No clash with the shorter prefix key above: equals needs the whole string to
                // match, so "Unable to connect to camera: Invalid input." never equals "Unable to
                // connect to camera: ".
                out = "Impossible de se connecter \u00e0 la cam\u00e9ra: Entr\u00e9e invalide";
            }
            else if (out.equals("Unable to connect to camera: No camera found.")) {
                out = "Impossible de se connecter \u00e0 la cam\u00e9ra: Aucune cam\u00e9ra trouv\u00e9e.";
            }
            else if (out.equals("Unable to initialize camera")) {
                out = "Impossible d'initialiser la cam\u00e9ra";
            }
            else if (out.equals("Unable to insert model: ")) {
                // Both the key and its translation end in ": " with a trailing space, so text
                // appended to the result stays separated from the colon exactly as it would in
                // English.
                out = "Impossible d'ajouter le mod\u00e8le: ";
            }
            else if (out.equals("Warning: this application is using Ixtanix AR test servers.")) {
                out = "Attention: cette application utilise les serveurs Ixtanix de tests.";
            }
            else if (out.equals("Web page")) {
                out = "Page web";
            }
            else if (out.equals("Ignore")) {
                out = "Ignorer";
            }
            else if (out.equals("Unable to load the AR activity")) {
                out = "Impossible d'afficher la vue RA";
            }
            else if ("No content in range.".equals(out)) {
                out="Pas de contenu \u00e0 port\u00e9e.";
            }
            else if ("Required settings".equals(out)) {
                out="Param\u00e8tres requis";
            }
            else if ("Enable the following settings to trigger content based on your location.".equals(out)) {
                out="Autoriser les param\u00e8tres suivants pour d\u00e9clencher du contenu en fonction de votre position.";
            }
            else if ("Do not ask again".equals(out)) {
                out="Ne plus demander";
            }
            else if ("Localisation".equals(out)) {
                // The French word is spelled the same as the key, so, as with "Menu" and "OK", the
                // returned value equals the input.
                out="Localisation";
            }

        }
        else if (lang.equals("nl")) {
            // Dutch has the same keys as French, except that the camera key uses the "Unable to
            // connect to camera: %@." form. Like French it has no "Yes" entry, so both "Yes" and
            // the trailing-space camera key come back unchanged here.
            if (out.equals("An error occured while getting the certificate signature.")) {
                out = "Er is een fout opgetreden bij het ophalen van het certificaat.";
            }
            else if (out.equals("An error occured while getting the notification script.")) {
                out = "Er is een fout opgetreden tijdens het ophalen van de bevestigingscode.";
            }
            else if (out.equals("An error occured while getting the startup script.")) {
                out = "Er is een fout opgetreden bij de startcode .";
            }
            else if (out.equals("Annotation Message")) {
                out = "Commentaar bericht";
            }
            else if (out.equals("Available content")) {
                out = "Beschikbare informatie";
            }
            else if (out.equals("Camera Error")) {
                out = "Camera fout";
            }
            else if (out.equals("Cannot start concurrent context synchronization.")) {
                out = "Kan de synchronisatie van informatie niet starten.";
            }
            else if (out.equals("Close")) {
                out = "Afsluiten";
            }
            else if (out.equals("Content")) {
                out = "Informatie";
            }
            else if (out.equals("Downloading %s")) {
                // With the %s kept at the end, formatting the result with "a.zip" gives
                // "Downloaden a.zip".
                out = "Downloaden %s";
            }
            else if (out.equals("Downloading content")) {
                out = "Informatie downloaden";
            }
            else if (out.equals("Error while downloading some of the content.")) {
                out = "Fout bij het downloaden van informatie.";
            }
            else if (out.equals("Error while getting an answer from the server.")) {
                out = "Fout bij het verkrijgen van een antwoord van de server.";
            }
            else if (out.equals("Error while getting the model image thumbnail: Invalid image.")) {
                out = "Fout bij het verkrijgen van een thumbnail afbeelding: Foute afbeelding.";
            }
            else if (out.equals("Error while getting the new models from the server (%d): %@")) {
                // As in the French branch, the numbered %1$d and %2$@ keep the argument order of
                // the English key, so the status code still fills the parentheses.
                out = "Fout bij het verkrijgen van nieuwe gegevens van de server (%1$d): %2$@";
            }
            else if (out.equals("Error while parsing the answer of the server.")) {
                out = "Fout bij het sturen van een antwoord naar de server.";
            }
            else if (out.equals("Error while parsing the image data.")) {
                out = "Fout bij het verkrijgen van de afbeelding.";
            }
            else if (out.equals("Invalid hit.")) {
                out = "Foute hit.";
            }
            else if (out.equals("Invalid token.")) {
                out = "Foute token.";
            }
            else if (out.equals("Loading AR contents")) {
                out = "Laad Augmented Reality informatie";
            }
            else if (out.equals("Menu")) {
                // Maps to identical text, as does "OK" below; the returned string equals the
                // input, so the entry changes nothing except where the chain stops.
                out = "Menu";
            }
            else if (out.equals("No")) {
                out = "Nee";
            }
            else if (out.equals("OK")) {
                out = "OK";
            }
            else if (out.equals("Server returned status code %d")) {
                out = "Server geeft volgende statuscode %d";
            }
            else if (out.equals("Test mode")) {
                out = "Test modus";
            }
            else if (out.equals("Test models have been download. You can now follow the test procedure.")) {
                out = "Test informatie is gedownload. U kan nu de test procedure volgen.";
            }
            else if (out.equals("Test models will be downloaded. A new message will appear when the download is finished.")) {
                out = "Test informatie wordt gedownload. Een nieuw bericht zal verschijnen wanneer de download is afgelopen.";
            }
            else if (out.equals("The AR System is not yet ready to sync model.")) {
                out = "Het Augmented Reality systeem is nog niet klaar met de informatie te syncroniseren.";
            }
            else if (out.equals("The recognized code wants to open the web page %@. Do you want to continue?")) {
                out = "Deze code wil een webpagina openen %@. Wil je verder gaan?";
            }
            else if (out.equals("The server has not accepted the Model visual click hit request.")) {
                out = "De server aanvaard de visual klik hit niet.";
            }
            else if (out.equals("The server has not accepted the QRCode visual click hit request.")) {
                out = "De server aanvaard de QR code niet.";
            }
            else if (out.equals("The system is not yet loaded. Please retry later.")) {
                out = "Het systeem is nog niet geladen. Probeer later opnieuw.";
            }
            else if (out.equals("This application is now using Ixtanix AR production servers.")) {
                out = "De applicatie gebruikt nu Ixtanix AR productie servers.";
            }
            else if (out.equals("This application is now using Ixtanix AR test servers.")) {
                out = "De applicatie gebruikt nu Ixtanix AR test servers.";
            }
            else if (out.equals("Unable to connect to camera: %@.")) {
                // Only this placeholder form and the two complete messages after it match; a
                // message built by appending some other reason to "Unable to connect to camera: "
                // reaches none of them and is returned in English.
                out = "Het is niet mogelijk om te verbinden met de camera: %@.";
            }
            else if (out.equals("Unable to connect to camera: Invalid input.")) {
                out = "Het is niet mogelijk om te verbinden met de camera: Ongeldige invoer.";
            }
            else if (out.equals("Unable to connect to camera: No camera found.")) {
                out = "Het is niet mogelijk om te verbinden met de camera: Geen camera gevonden.";
            }
            else if (out.equals("Unable to initialize camera")) {
                out = "Kan camera niet initialiseren";
            }
            else if (out.equals("Unable to insert model: ")) {
                // The trailing space of the key is kept in the Dutch value, so anything appended
                // after the result keeps its separation from the colon.
                out = "Kan model niet toevoegen: ";
            }
            else if (out.equals("Warning: this application is using Ixtanix AR test servers.")) {
                out = "Opgelet: deze applicatie gebruikt de Ixtanix AR test server.";
            }
            else if (out.equals("Web page")) {
                out = "Webpagina";
            }
            else if (out.equals("Ignore")) {
                out = "Negeren";
            }
            else if (out.equals("Unable to load the AR activity")) {
                out = "Niet in staat om de AR uitzicht laden";
            }
            else if ("No content in range.".equals(out)) {
                out="Geen informatie in deze reeks.";
            }
            else if ("Required settings".equals(out)) {
                out="Verplichte instellingen";
            }
            else if ("Enable the following settings to trigger content based on your location.".equals(out)) {
                out="Activeer de volgende instellingen om informatie te ontvangen volgens uw locatie.";
            }
            else if ("Do not ask again".equals(out)) {
                out="Niet meer vragen";
            }
            else if ("Localisation".equals(out)) {
                out="Lokaliseren";
            }
        }
        else if (lang.equals("de")) {
            if (out.equals("An error occured while getting the certificate signature.")) {
                out = "Fehler beim Abrufen der Zertifikatsignatur.";
            }
            else if (out.equals("An error occured while getting the notification script.")) {
                out = "Fehler beim Abrufen des Benachrichtigung-Skripts.";
            }
            else if (out.equals("An error occured while getting the startup script.")) {
                out = "Fehler beim Abrufen des Startskripts.";
            }
            else if (out.equals("Annotation Message")) {
                out = "Inhalt der Nachricht";
            }
            else if (out.equals("Available content")) {
                out = "Verfügbare Inhalte";
            }
            else if (out.equals("Camera Error")) {
                out = "Kamerafehler";
            }
            else if (out.equals("Cannot start concurrent context synchronization.")) {
                out = "gleichzeitige Context-Synchronisierung kann nicht gestartet werden.";
            }
            else if (out.equals("Close")) {
                // "Schließen" contains a literal ß, one of the characters whose correct output
                // depends on the source encoding noted above.
                out = "Schließen";
            }
            else if (out.equals("Content")) {
                out = "Inhalt";
            }
            else if (out.equals("Downloading %s")) {
                out = "Herunterladen %s";
            }
            else if (out.equals("Downloading content")) {
                out = "Herunterladen der Inhalte";
            }
            else if (out.equals("Error while downloading some of the content.")) {
                out = "Fehler beim Herunterladen einiger Inhalte.";
            }
            else if (out.equals("Error while getting an answer from the server.")) {
                out = "Fehler beim Abrufen der Antwort vom Server.";
            }
            else if (out.equals("Error while getting the model image thumbnail: Invalid image.")) {
                out = "Fehler beim Abrufen der Bildminiatur Modell: Ungültiges Bild.";
            }
            else if (out.equals("Error while getting the new models from the server (%d): %@")) {
                // Same numbered conversions as the French and Dutch values, so the integer
                // argument still goes first and the second argument after the colon.
                out = "Fehler beim Abrufen der neuen Modelle vom Server (%1$d): %2$@";
            }
            else if (out.equals("Error while parsing the answer of the server.")) {
                out = "Fehler beim Lesen der Antwort des Servers.";
            }
            else if (out.equals("Error while parsing the image data.")) {
                out = "Fehler beim Lesen der Bilddaten.";
            }
            else if (out.equals("Invalid hit.")) {
                out = "Ungültige Treffer.";
            }
            else if (out.equals("Invalid token.")) {
                out = "Ungültiger Token.";
            }
            else if (out.equals("Loading AR contents")) {
                out = "AR-Inhalte werden geladen";
            }
            else if (out.equals("Menu")) {
                // Unlike the French and Dutch "Menu" entries, this one changes the text, to the
                // umlaut spelling "Menü".
                out = "Menü";
            }
            else if (out.equals("No")) {
                out = "Nein";
            }
            else if (out.equals("OK")) {
                out = "OK";
            }
            else if (out.equals("Server returned status code %d")) {
                // The trailing %d stays a format conversion, so formatting the result with 500
                // gives "Server Statuscode 500".
                out = "Server Statuscode %d";
            }
            else if (out.equals("Test mode")) {
                out = "Testmodus";
            }
            else if (out.equals("Test models have been download. You can now follow the test procedure.")) {
                out = "Testmodelle wurden herunterladen. Sie können jetzt die Test-Prozedur fortsetzen.";
            }
            else if (out.equals("Test models will be downloaded. A new message will appear when the download is finished.")) {
                out = "Testmodelle werden heruntergeladen. Eine neue Nachricht wird angezeigt, wenn der Download abgeschlossen ist.";
            }
            else if (out.equals("The AR System is not yet ready to sync model.")) {
                out = "Das AR-System ist noch nicht bereit, Modelle werden synchronisiert.";
            }
            else if (out.equals("The recognized code wants to open the web page %@. Do you want to continue?")) {
                out = "Der erkannte Code öffnet die Webseite %@. Möchten Sie fortfahren?";
            }
            else if (out.equals("The server has not accepted the Model visual click hit request.")) {
                out = "Der Server hat die Anfrage nicht akzeptiert (Model visual click hit).";
            }
            else if (out.equals("The server has not accepted the QRCode visual click hit request.")) {
                out = "Der Server hat die Anfrage nicht akzeptiert (QR-Code visual click hit).";
            }
            else if (out.equals("The system is not yet loaded. Please retry later.")) {
                out = "Das System ist noch nicht geladen. Wiederholen Sie den Vorgang später.";
            }
            else if (out.equals("This application is now using Ixtanix AR production servers.")) {
                out = "Diese Anwendung nutzt jetzt Ixtanix AR-Produktions-Server.";
            }
            else if (out.equals("This application is now using Ixtanix AR test servers.")) {
                out = "Diese Anwendung nutzt jetzt Ixtanix AR Testserver.";
            }
            else if (out.equals("Unable to connect to camera: %@.")) {
                // The %@ in the value sits at the same place as in the key, so the value keeps the
                // key's text-plus-conversion shape.
                out = "Keine Verbindung zur Kamera: %@.";
            }
            else if (out.equals("Unable to connect to camera: Invalid input.")) {
                out = "Keine Verbindung zur Kamera: Ungültiger Eintrag";
            }
            else if (out.equals("Unable to connect to camera: No camera found.")) {
                out = "Keine Verbindung zur Kamera: Keine Kamera gefunden.";
            }
            else if (out.equals("Unable to initialize camera")) {
                out = "Kamera kann nicht initialisiert werden";
            }
            else if (out.equals("Unable to insert model: ")) {
                out = "Einfügen des Modells nicht möglich: ";
            }
            else if (out.equals("Warning: this application is using Ixtanix AR test servers.")) {
                out = "Achtung: diese Anwendung verwendet Ixtanix AR Test-Server.";
            }
            else if (out.equals("Web page")) {
                out = "Web-Seite";
            }
            else if (out.equals("Yes")) {
                // "Yes" is handled here but in neither the French nor the Dutch branch, so the
                // same call yields "Ja" under German and "Yes" under French.
                out = "Ja";
            }
            else if (out.equals("Ignore")) {
                out = "Ignorieren";
            }
            else if (out.equals("Unable to load the AR activity")) {
                out = "AR-Aktivität kann nicht geladen werden.";
            }
            else if ("No content in range.".equals(out)) {
                out="Keine Inhalte in der Nähe.";
            }
            else if ("Required settings".equals(out)) {
                out="Erforderliche Einstellungen";
            }
            else if ("Enable the following settings to trigger content based on your location.".equals(out)) {
                out="Aktivieren Sie folgende Einstellungen um ortsabhängige Inhalte empfangen zu können.";
            }
            else if ("Do not ask again".equals(out)) {
                out="Nicht mehr fragen";
            }
            else if ("Localisation".equals(out)) {
                // Last German entry; a message that gets this far without a match, such as a
                // relative-time phrase like "Just now", leaves the chain and is returned in
                // English.
                out="Standort";
            }

        }
        else if (lang.equals("es")) {
            // Spanish has the same keys as German, including "Yes" and the %@ camera key. Many
            // values start in lower case and drop the final period, and callers receive them as
            // written, for example "Close" becomes "cerrar".
            if (out.equals("An error occured while getting the certificate signature.")) {
                out = "error solicitando la firma de certificado";
            }
            else if (out.equals("An error occured while getting the notification script.")) {
                out = "error solicitando el script de notifiación";
            }
            else if (out.equals("An error occured while getting the startup script.")) {
                out = "error solictando el script de inicio";
            }
            else if (out.equals("Annotation Message")) {
                out = "contenido del mensaje";
            }
            else if (out.equals("Available content")) {
                out = "contenido disponibles";
            }
            else if (out.equals("Camera Error")) {
                out = "error de cámara";
            }
            else if (out.equals("Cannot start concurrent context synchronization.")) {
                out = "no es posible iniciar la sincronización simultánea de contexto";
            }
            else if (out.equals("Close")) {
                out = "cerrar";
            }
            else if (out.equals("Content")) {
                // The returned value ends with a space after "contenido", so any text concatenated
                // to the result gets that space as well.
                out = "contenido ";
            }
            else if (out.equals("Downloading %s")) {
                out = "Descargar %s";
            }
            else if (out.equals("Downloading content")) {
                out = "Descargar contenidos";
            }
            else if (out.equals("Error while downloading some of the content.")) {
                out = "error al descargar algunos de los archivos";
            }
            else if (out.equals("Error while getting an answer from the server.")) {
                out = "error solicitando respuesta del servidor";
            }
            else if (out.equals("Error while getting the model image thumbnail: Invalid image.")) {
                out = "error solicitando el modelo de imagen en miniatura: imágen no válida";
            }
            else if (out.equals("Error while getting the new models from the server (%d): %@")) {
                // Same numbered conversions as the other European branches; here no space follows
                // the colon before %2$@.
                out = "error solicitando un modelo nuevo del servidor (%1$d):%2$@";
            }
            else if (out.equals("Error while parsing the answer of the server.")) {
                out = "error leyendo la respuesta del servidor";
            }
            else if (out.equals("Error while parsing the image data.")) {
                out = "error leyendo los datos de las imágenes";
            }
            else if (out.equals("Invalid hit.")) {
                out = "hit no válido";
            }
            else if (out.equals("Invalid token.")) {
                out = "token no válido";
            }
            else if (out.equals("Loading AR contents")) {
                out = "contenidos de realidad aumentada se están cargando";
            }
            else if (out.equals("Menu")) {
                out = "menú";
            }
            else if (out.equals("No")) {
                out = "no";
            }
            else if (out.equals("OK")) {
                // Here "OK" becomes lower-case "ok", so this entry does change the text, unlike
                // the identical "OK" entries in the French, Dutch and German branches.
                out = "ok";
            }
            else if (out.equals("Server returned status code %d")) {
                out = "código estado servidor %d";
            }
            else if (out.equals("Test mode")) {
                out = "modo de test";
            }
            else if (out.equals("Test models have been download. You can now follow the test procedure.")) {
                out = "modelos de test ya cargadados. Puede seguir con el proceso de test";
            }
            else if (out.equals("Test models will be downloaded. A new message will appear when the download is finished.")) {
                out = "se están cargando modelos de test.  Aparecerá un mensaje nuevo cuando esté completa la descarga.";
            }
            else if (out.equals("The AR System is not yet ready to sync model.")) {
                out = "El sistem realidad aumentada aún no está listo, los modelos están siendo sincronizados";
            }
            else if (out.equals("The recognized code wants to open the web page %@. Do you want to continue?")) {
                out = "el código reconocido abre la página web %@. desea seguir?";
            }
            else if (out.equals("The server has not accepted the Model visual click hit request.")) {
                out = "el servidor no ha aceptado su solicitud ( visual click hit modelo)";
            }
            else if (out.equals("The server has not accepted the QRCode visual click hit request.")) {
                out = "el servidor no ha aceptado su solicitud (visual click hit QR código)";
            }
            else if (out.equals("The system is not yet loaded. Please retry later.")) {
                out = "el sistema no ha terminado de cargar. repita el proceso más tarde.";
            }
            else if (out.equals("This application is now using Ixtanix AR production servers.")) {
                out = "esta aplicación utiliza ahora Ixtanix servidor de producción";
            }
            else if (out.equals("This application is now using Ixtanix AR test servers.")) {
                out = "esta aplicación utiliza ahora Ixtanix servidor de test";
            }
            else if (out.equals("Unable to connect to camera: %@.")) {
                out = "no hay conexión con la cámara: %@";
            }
            else if (out.equals("Unable to connect to camera: Invalid input.")) {
                out = "no hay conexión con la cámara: entrada no válida";
            }
            else if (out.equals("Unable to connect to camera: No camera found.")) {
                out = "no hay conexión con la cámara: no se encontró la cámara";
            }
            else if (out.equals("Unable to initialize camera")) {
                out = "no se puede instalar la cámara";
            }
            else if (out.equals("Unable to insert model: ")) {
                out = "no se puede insertar el modelo: ";
            }
            else if (out.equals("Warning: this application is using Ixtanix AR test servers.")) {
                out = "atención: esta aplicación utiliza Ixtanix realidad aumentada servidor de test";
            }
            else if (out.equals("Web page")) {
                out = "página web";
            }
            else if (out.equals("Yes")) {
                // Besides German, Spanish is one of the European branches that translates "Yes",
                // here to "sí" with a literal accented character.
                out = "sí";
            }
            else if (out.equals("Ignore")) {
                out = "ignorar";
            }
            else if (out.equals("Unable to load the AR activity")) {
                out = "No es posible cargar la actividad realidad aumentada.";
            }
            else if ("No content in range.".equals(out)) {
                // Present in all five branches, so "No content in range." is translated for every
                // handled language code.
                out="No hay contenido al alcance.";
            }
            else if ("Required settings".equals(out)) {
                out="Ajustes necesarios";
            }
            else if ("Enable the following settings to trigger content based on your location.".equals(out)) {
                out="Active los siguientes ajustes para poder recibir contenidos sujetos a su ubicación.";
            }
            else if ("Do not ask again".equals(out)) {
                out="No volver a preguntar";
            }
            else if ("Localisation".equals(out)) {
                out="Ubicación";
            }
        }
        else if (lang.equals("zh")) {
            // Chinese adds relative-time phrases such as "%d days ago", "Yesterday" and "Now" that
            // no other branch lists, so those return in English under any other language. It has
            // no "Ignore" or "Unable to load the AR activity" entries, and its model key is
            // "Unable to insert model %@." rather than "Unable to insert model: ".
            if (out.equals("An error occured while getting the certificate signature.")) {
                out = "獲取憑證簽章時發生錯誤。";
            }
            else if (out.equals("An error occured while getting the notification script.")) {
                out = "獲取通知script時發生錯誤。";
            }
            else if (out.equals("An error occured while getting the startup script.")) {
                out = "獲取啟動script時發生錯誤。";
            }
            else if (out.equals("Annotation Message")) {
                out = "註釋訊息";
            }
            else if (out.equals("Available content")) {
                out = "可用的內容";
            }
            else if (out.equals("Camera Error")) {
                out = "相機發生錯誤";
            }
            else if (out.equals("Cannot start concurrent context synchronization.")) {
                out = "無法啟動並行關聯內容同步。";
            }
            else if (out.equals("Close")) {
                out = "關閉";
            }
            else if (out.equals("Content")) {
                out = "內容";
            }
            else if (out.equals("Downloading %s")) {
                out = "下載中 %s";
            }
            else if (out.equals("Downloading content")) {
                out = "下載內容中";
            }
            else if (out.equals("Error while downloading some of the content.")) {
                out = "下載某些內容時發生錯誤。";
            }
            else if (out.equals("Error while getting an answer from the server.")) {
                out = "取得伺服器回應時發生錯誤。";
            }
            else if (out.equals("Error while getting the model image thumbnail: Invalid image.")) {
                out = "取得模型影像縮圖時發生錯誤: 無效的影像。";
            }
            else if (out.equals("Error while getting the new models from the server (%d): %@")) {
                // Unlike the other four branches, this value keeps the unnumbered %d and %@ in the
                // key's order, which still assigns the arguments in the same sequence as the
                // numbered forms elsewhere.
                out = "取自伺服器新模型時發生錯誤 (%d): %@";
            }
            else if (out.equals("Error while parsing the answer of the server.")) {
                out = "解析伺服器回應時發生錯誤。";
            }
            else if (out.equals("Error while parsing the image data.")) {
                out = "解析影像資料時發生錯誤。";
            }
            else if (out.equals("Invalid hit.")) {
                out = "無效點擊。";
            }
            else if (out.equals("Invalid token.")) {
                out = "無效單詞。";
            }
            else if (out.equals("Loading AR contents")) {
                out = "載入AR內容中";
            }
            else if (out.equals("Menu")) {
                out = "清單";
            }
            else if (out.equals("No")) {
                out = "否";
            }
            else if (out.equals("OK")) {
                // "OK" is translated here rather than mapped to itself, so under Chinese the
                // returned text differs from the input.
                out = "好";
            }
            else if (out.equals("Server returned status code %d")) {
                out = "伺服器回應狀態碼 %d";
            }
            else if (out.equals("Test mode")) {
                out = "測試模式";
            }
            else if (out.equals("Test models have been download. You can now follow the test procedure.")) {
                out = "測試模式已下載，你現在可遵循測試程序。";
            }
            else if (out.equals("Test models will be downloaded. A new message will appear when the download is finished.")) {
                out = "將下載測試模式，當下載完成時會出現新訊息。";
            }
            else if (out.equals("The AR System is not yet ready to sync model.")) {
                out = "AR系統尚未準備好同步模式。";
            }
            else if (out.equals("The recognized code wants to open the web page %@. Do you want to continue?")) {
                out = "認可的代碼要打開網頁 %@ ，你想繼續嗎？";
            }
            else if (out.equals("The server has not accepted the Model visual click hit request.")) {
                out = "伺服器並未接受模型可視點擊請求。";
            }
            else if (out.equals("The server has not accepted the QRCode visual click hit request.")) {
                out = "伺服器並未接受QRCode可視點擊請求。";
            }
            else if (out.equals("The system is not yet loaded. Please retry later.")) {
                out = "系統尚未載入，請稍候再試。";
            }
            else if (out.equals("This application is now using Ixtanix AR production servers.")) {
                out = "應用程式現在使用Vidinoti AR生產伺服器。";
            }
            else if (out.equals("This application is now using Ixtanix AR test servers.")) {
                out = "應用程式現在使用Vidinoti AR測試伺服器。";
            }
            else if (out.equals("Unable to connect to camera: %@.")) {
                out = "無法連接到相機: %@";
            }
            else if (out.equals("Unable to connect to camera: Invalid input.")) {
                out = "無法連接到相機: 無效的輸入";
            }
            else if (out.equals("Unable to connect to camera: No camera found.")) {
                out = "無法連接到相機: 未發現相機";
            }
            else if (out.equals("Unable to initialize camera")) {
                out = "無法初始化相機";
            }
            else if (out.equals("Unable to insert model %@.")) {
                // This key has no colon or trailing space, so the "Unable to insert model: "
                // message that the other branches handle is returned unchanged under Chinese, and
                // this %@ form is matched only here.
                out = "無法插入模型 %@";
            }
            else if (out.equals("Warning: this application is using Ixtanix AR test servers.")) {
                out = "警告: 應用程式正使用Vidinoti AR測試伺服器。";
            }
            else if (out.equals("Web page")) {
                out = "網頁";
            }
            else if (out.equals("Yes")) {
                out = "是";
            }
            else if (out.equals("%d days ago")) {
                // The count stays a %d conversion, so formatting the result with 3 gives "3 天以前".
                out = "%d 天以前";
            }
            else if (out.equals("%d hours ago")) {
                out = "%d 小時以前";
            }
            else if (out.equals("%d minutes ago")) {
                out = "%d 分鐘以前";
            }
            else if (out.equals("%d months ago")) {
                out = "%d 個月以前";
            }
            else if (out.equals("%d seconds ago")) {
                out = "%d 秒鐘以前";
            }
            else if (out.equals("%d weeks ago")) {
                out = "%d 週以前";
            }
            else if (out.equals("%d years ago")) {
                out = "%d 年以前";
            }
            else if (out.equals("A minute ago")) {
                // Singular phrases such as "A minute ago" are keys of their own with the number
                // written out as 1 in the value, so they take no format argument.
                out = "1分鐘以前";
            }
            else if (out.equals("An hour ago")) {
                out = "1小時以前";
            }
            else if (out.equals("Just now")) {
                out = "剛剛";
            }
            else if (out.equals("Last month")) {
                out = "上個月";
            }
            else if (out.equals("Last week")) {
                out = "上週";
            }
            else if (out.equals("Last year")) {
                out = "去年";
            }
            else if (out.equals("Yesterday")) {
                out = "昨天";
            }
            else if (out.equals("1 year ago")) {
                // These keys are complete strings with a literal 1, separate from "%d years ago":
                // a phrase already formatted with another number, such as "2 years ago", matches
                // nothing and is returned unchanged.
                out = "1年以前";
            }
            else if (out.equals("1 month ago")) {
                out = "1個月以前";
            }
            else if (out.equals("1 week ago")) {
                out = "1週以前";
            }
            else if (out.equals("1 day ago")) {
                out = "1天以前";
            }
            else if (out.equals("This morning")) {
                out = "今天早上";
            }
            else if (out.equals("This afternoon")) {
                out = "今天下午";
            }
            else if (out.equals("Today")) {
                out = "今天";
            }
            else if (out.equals("This week")) {
                out = "本週";
            }
            else if (out.equals("This month")) {
                out = "本月";
            }
            else if (out.equals("This year")) {
                out = "今年";
            }
            else if (out.equals("Now")) {
                out = "現在";
            }
            else if ("No content in range.".equals(out)) {
                // Entries after this one give values identical to their keys, so for those
                // messages the result equals the input whether or not they are reached.
                out="範圍內沒有內容";
            }
            else if ("Required settings".equals(out)) {
                out="Required settings";
            }
            else if ("Required settings".equals(out)) {
                out="Required settings";
            }
            else if ("Enable the following settings to trigger content based on your location.".equals(out)) {
                out="Enable the following settings to trigger content based on your location.";
            }
            else if ("Do not ask again".equals(out)) {
                out="Do not ask again";
            }
            else if ("Localisation".equals(out)) {
                out="Localisation";
            }
        }
       
        // Single exit point: out is either the one replacement chosen by the matching entry or the
        // untouched msg, never a combination of two entries.
        return out;
    }
}
