/*
 * Starts the JavaFX application. main calls launch, and the runtime then calls start, which loads
 * the main layout from an FXML resource beside this class and places it in a fixed 950 by 600
 * scene. That scene is shown in a titled, non-resizable stage with no native title bar or borders.
 * The window's icon is loaded from a remote image when the stage is set up.
 */
package net.welvemex.game;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class DrifterDocsApp extends Application {
    @Override
    public void start(Stage stage) throws IOException {
        // Initialization
        FXMLLoader fxmlLoader = new FXMLLoader(DrifterDocsApp.class.getResource("main_window.fxml"));
        // 950 by 600 is the scene size in pixels, and because resizing is disabled below, it stays
        // the window's content size.
        Scene scene = new Scene(fxmlLoader.load(), 950, 600);

        // Sets the window to be undecorated
        stage.initStyle(StageStyle.UNDECORATED);

        // Sets the icon the window has
        stage.getIcons().add(new Image("https://lh3.googleusercontent.com/fife/AK0iWDzzYXGbuG9-3hVpXZGTWQettdVNaLNoOK-f0XNsCmkHPe8GkgsIMJY8VhBFHm20QG8Rc2VeAytU8qbcukbQKrmu04ppH0yS4kf2LwyWxIxn3ACdLSlVcog20kB3-QvpZ08syz4Fj6Rk8UHUUOOLKMieoU_HCrY6IDnCtcDhwF50VXkHJTNiJd6LViR7kmhU_DAviaDSk84bTpu5Q_umDPbjyAUjt03vasHvnCrklMUsIzRyPSAoDUSyV4sc8pU4VLf7E8RsIPuMktvdjWz5kkC_icgmjMrIPuqwQ8_FSBhlVWqcnv9M-4NWq5sH1Ac25l2XoFmIphPqqy0USkiayg6kaRKr7K9rrsz-babJvOiPdSnu6nMgHuFD9JxVWTp0pFYrBeTA8HrsCUkatfTuHjq0ls9KbRrAG9DCYPKHa-9fxM8EffFHnUoIjaN6z4uSr6yxc10eLGRx357WwimSB5TfOn98ur4FeYlQzDviw-D94PbXIKtav9riRZBJOM3IblMNvTF-ysVUrBfDW7C1Z6pRTO0YERaxqyuFxpWIiGVkJrmBSC19244SK0KkzTyMJUrfycuO3kdWYQ63wQxPjNSmGKyUNgcXIYowkaM-EsaX6lMhJyyqa9dpuxwWYwl4M9oB3G3YYKrU0wL8k_1CII5GLgA24XVrGi22_0Nps4qJPPt1HdeMlLRibA0NfXBgbEnPMFLbeJLi6BExG2hyCerFKIUgjK2AXHK-dNxi5tFqU-c0jKjT-ypti02EYyPij1H2PsTfo-bpGVG6QnidjL18wujAf7ryOwT87WpcyCP7wz2o1vR0jUsiDQxMyxQnoYWt3ZZsEbhmmdbGa6DSj2RsymM8PN7KUH4LK1epifc13m-CVOOnJDtrYQBoWjItXaTcCFaR5XRKRuJ9FzgW0RiNoUJkAKIFgNDmy1bx7NPvGiE_nSZT13AZMCwn54clBurA_oMAeh07vZlRgiA3AkwICExKbmuNDpdSSHkbI4cN_hlCS7Rerpn6mHFalYQA_vhkyMWNhqIGq9Fp9eqOcHL1EhoI2_hXH66wOqJDilSyAH17vInZzueIxd9u-1KkEMOBcJh9vpahtVA4EXsrfZTeYgDa4BNkYE1OHcBdrX15GKXOtMs8fruEsiFL6m2sNLk4JyhpKuaJ0x6KGDoW5ptXvZqdgw4rnQBfJ-RzYm5W88-lVd6TEAHPX3V3t0QnTomWcJ8eBWSzmvZdZhaLOw-S1EEsW7UhJYRSv04rs2fmPzIQVqaPRqSF8NRkQ54XTJ6-JPkR7GPMtgejlfszLX-WBzAGEGFRgHKzJRlPi5Kpd-QhpJ2US5RYG0JHH2VXr6OMys3RcmCdjM6KtaqEknIwVK3YZHSXl3Wr_3GSza-PKaixVueF1lcP304ZeewykookcUw8kwnwpjRbEj2CjnueibsiGhhd3HjuAN_XU2Z-SdkypNZ1QfykaMsUgboyr7qiHyX_T_DbsReY8mH0N4P85w7WPJR_Hx7-57Mu2lLORbtA9OUtrPTvajahXAEBQjZ2LG5sLFE8jBl0nD-HkIOxfCF2v96cIgE9F49Cuwxx7NiEFtP_74c3Lv1wDXNbk5a5YTzoiNP8-n2AGo6yK9gF1M_nQoFdmXwTdWDbWbUTHy9SNl_BbVKc3xjBs69jAjDv_UGvIJPlklI1-0qRX0KUSWkaysGFxR7HEYeVV-reeLCIO29nXbNkrTik3Ub5KpeFbcV6prBpxPIU8n3DklW9wb5qdjCDU8C4b-_9mwDmtcCFQdDBLYX_8ar_CoxomaZuzj1rYoGcRX25lr1u01mbMxu70CpB0F9AIORJ=s256-w256-h252-s-no"));

        // Sets the app title
        stage.setTitle("DrifterDocs");

        // Doesn't allow the resizing of the window
        stage.setResizable(false);
        // The scene is set before show() so the first frame already displays the loaded layout.
        stage.setScene(scene);
        stage.show();
    }

    public static void main(String[] args) {
        // launch starts the JavaFX runtime, creates an instance of this class and calls start on
        // the application thread; it returns only after the application exits.
        launch();
    }
}
